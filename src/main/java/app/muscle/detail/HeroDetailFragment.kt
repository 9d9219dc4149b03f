/*
 * Splits the fragment into a hero container and a detail container, and animates between a
 * full-size hero and a hero sharing space with a slid-in detail. In portrait the hero's height
 * changes, and in landscape its width does. A layout listener pushes each new root-view size into
 * sizeSubject, which sizes the detail container and supplies the start size for every animation.
 * Two completed subjects act as gates. showHeroFragment waits for onActivityCreated to complete
 * savedStateSubject, and showDetailFragment waits until a hero fragment has been committed. Calls
 * made after a gate completes run at once, because a completed BehaviorSubject replays its
 * completion to new subscribers.
 */
package app.muscle.detail

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.resource.BaseFragment
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.belvato.muc.R
import kotlin.math.floor

class HeroDetailFragment : BaseFragment() {

  /**
   * The detail gets this share of the width in landscape, and the hero shrinks to the remainder;
   * for a width of 1000 the detail gets 650 and the hero ends near 350.
   */
  val widthRatio = 0.65f
  val heightRatio = .60f
  /**
   * Length in milliseconds of each shrink and expand animation, read when the animation is built.
   */
  var animationDuration: Long = 400L

  data class Size(
    val width: Int,
    val height: Int
  )

  /**
   * Holds the latest root-view size, so firstElement in showDetail and hideDetail gets it at once
   * if any size has been seen, and otherwise waits for the first layout change.
   */
  private val sizeSubject = BehaviorSubject.create<Size>()
  private val savedStateSubject = BehaviorSubject.create<Bundle?>()
  private val fragmentSubject = BehaviorSubject.create<Fragment>()

  /**
   * The detail currently shown, or null when none is; showDetailFragment uses it to choose between
   * a plain swap and an animated entry.
   */
  private var detailFragment: Fragment? = null
  private lateinit var containerHero: FrameLayout
  private lateinit var containerDetail: FrameLayout

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    containerHero = view.findViewById(R.id.container_hero)
    containerDetail = view.findViewById(R.id.container_detail)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_compress_hero, container, false)
  }

  /**
   * Orientation is checked once here, so only the stream for the current axis is bound; this must
   * run after onViewCreated because both bindings and the listener use the views.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super<BaseFragment>.onActivityCreated(savedInstanceState)

    if (resources.configuration.orientation == ORIENTATION_LANDSCAPE)
      bindWidthStreams()

    if (resources.configuration.orientation == ORIENTATION_PORTRAIT)
      bindHeightStreams()

    observeHeroLayout()

    // Completing the gate releases any showHeroFragment call made earlier, and it also lets later
    // calls run immediately.
    if (savedInstanceState != null)
      savedStateSubject.onNext(savedInstanceState)
    savedStateSubject.onComplete()

  }

  /**
   * executePendingTransactions makes sure the hero is attached before fragmentSubject releases
   * pending detail requests; once completed, later onNext calls on it have no effect.
   */
  fun showHeroFragment(fragment: Fragment): Unit {
    savedStateSubject
      .doOnComplete {
        childFragmentManager
          .beginTransaction()
          .replace(R.id.container_hero, fragment)
          .commit()

        childFragmentManager.executePendingTransactions()
        fragmentSubject.onNext(fragment)
        fragmentSubject.onComplete()
      }
      .subscribe()
  }

  /**
   * The null check for the swap runs first. If showDetail ran first with a size already cached, it
   * would set detailFragment synchronously, and replaceDetail would then also run.
   */
  fun showDetailFragment(fragment: Fragment): Unit {
    fragmentSubject.doOnComplete {
      if (detailFragment != null) replaceDetail(fragment)
      if (detailFragment == null) showDetail(fragment)
    }.subscribe()
  }

  /**
   * Places the detail container off-screen by its own height or width. ShrinkAnimation then slides
   * it back to zero while the hero shrinks from the latest root size.
   */
  private fun showDetail(fragment: Fragment): Unit {
    sizeSubject.firstElement()
      .doOnSuccess { (width, height): Size ->
        detailFragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.container_detail, fragment).commit()

        if (resources.configuration.orientation == ORIENTATION_PORTRAIT)
          containerDetail.translationY = containerDetail.height.toFloat()

        if (resources.configuration.orientation == ORIENTATION_LANDSCAPE)
          containerDetail.translationX = containerDetail.width.toFloat()

        val shrinkAnimation = ShrinkAnimation(width, height)
        shrinkAnimation.duration = animationDuration
        containerHero.startAnimation(shrinkAnimation)
      }
      .subscribe()
  }

  /**
   * The expand animation is started on the root view, but its transformation resizes the
   * containers. Only at its end is the hero reset to fill the parent and the fragment removed.
   */
  private fun hideDetail(fragment: Fragment): Unit {
    sizeSubject.firstElement()
      .doOnSuccess { (width, height): Size ->
        val expandAnimation = ExpandAnimation(width, height)
        expandAnimation.duration = animationDuration
        expandAnimation.setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationEnd(animation: Animation?) {
            // Clears the field only if it still points at this fragment, so a detail shown during
            // the animation is not forgotten.
            if (detailFragment == fragment) detailFragment = null
            containerHero.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            containerHero.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            containerHero.requestLayout()
            childFragmentManager.beginTransaction().remove(fragment).commit()
          }

          override fun onAnimationRepeat(animation: Animation?) = Unit
          override fun onAnimationStart(animation: Animation?) = Unit
        })

        view?.startAnimation(expandAnimation)
      }
      .subscribe()
  }

  /**
   * Does nothing when no detail is shown.
   */
  fun hideCurrentDetail(): Unit {
    val fragment = detailFragment ?: return
    hideDetail(fragment)
  }

  /**
   * The hero keeps full width, and each size change sets the detail width to the truncated ratio;
   * a root width of 1080 gives 702.
   */
  private fun bindWidthStreams(): Unit {
    containerHero.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    containerHero.requestLayout()

    sizeSubject
      .map { (width, _): Size -> width }
      .map { width: Int ->
        widthRatio * width
      }
      .map { detailWidth: Float ->
        detailWidth.toInt()
      }
      .doOnNext { detailWidth: Int ->
        containerDetail.layoutParams.width = detailWidth
      }
      .doOnNext {
        containerDetail.requestLayout()
      }
      .subscribe()
  }

  /**
   * Same as bindWidthStreams on the vertical axis: the hero keeps full height, and the detail
   * takes the ratio of each new root height.
   */
  private fun bindHeightStreams(): Unit {
    containerHero.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    containerHero.requestLayout()

    sizeSubject
      .map { (_, height): Size -> height }
      .map { height: Int -> heightRatio * height }
      .map { detailHeight: Float -> detailHeight.toInt() }
      .doOnNext { layoutHeight: Int -> containerDetail.layoutParams.height = layoutHeight }
      .doOnNext { containerDetail.requestLayout() }
      .subscribe()
  }

  private fun replaceDetail(fragment: Fragment): Unit {
    childFragmentManager.beginTransaction().replace(R.id.container_detail, fragment).commit()
  }

  /**
   * Emits only when width or height actually changes, so a move without a resize does not restart
   * the streams; on the first layout the old bounds are usually zero, so any non-empty size
   * counts.
   */
  private fun observeHeroLayout(): Unit {
    view?.addOnLayoutChangeListener { view: View,
                                      left: Int,
                                      top: Int,
                                      right: Int,
                                      bottom: Int,
                                      oldLeft: Int,
                                      oldTop: Int,
                                      oldRight: Int,
                                      oldBottom: Int ->
      val originalWidth = oldRight - oldLeft
      val originalHeight = oldBottom - oldTop
      val newWidth = right - left
      val newHeight = bottom - top
      val isResize = newHeight != originalHeight || newWidth != originalWidth
      val size = Size(newWidth, newHeight)
      if (isResize) sizeSubject.onNext(size)
    }
  }

  /**
   * Captures the detail container's size when the animation is built, which sets the slide
   * distance. willChangeBounds tells the framework that layout changes during the run.
   */
  private open inner class ResizeAnimation constructor(val originalWidth: Int,
                                                       val originalHeight: Int) : Animation() {

    val detailHeight: Int = containerDetail.height
    val detailWidth: Int = containerDetail.width

    override fun willChangeBounds(): Boolean = true
  }

  private open inner class ShrinkAnimation constructor(originalWidth: Int,
                                                       originalHeight: Int) : ResizeAnimation(originalWidth, originalHeight) {

    /**
     * The hero ends at about 40% of the height in portrait and 35% of the width in landscape, the
     * space the detail does not take.
     */
    private val targetHeight = (originalHeight * (1 - heightRatio)).toInt()
    private val targetWidth = (originalWidth * (1 - widthRatio)).toInt()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
      if (resources.configuration.orientation == ORIENTATION_PORTRAIT)
        applyHeightShrink(interpolatedTime, t)
      if (resources.configuration.orientation == ORIENTATION_LANDSCAPE)
        applyWidthShrink(interpolatedTime, t)
    }

    private fun applyHeightShrink(interpolatedTime: Float, t: Transformation?) {
      // The translation goes from the full detail height at time 0 down to 0 at time 1, floored to
      // whole pixels.
      containerDetail.translationY = floor(detailHeight * (1 - interpolatedTime).toDouble()).toFloat()
      // Linear interpolation: with originalHeight 1000 and a target near 400, the hero is near 700
      // halfway through.
      val height = ((originalHeight - (originalHeight - targetHeight) * interpolatedTime).toInt())
      containerHero.layoutParams.height = height
      containerHero.requestLayout()
    }

    private fun applyWidthShrink(interpolatedTime: Float, t: Transformation?) {
      containerDetail.translationX = floor(detailWidth * (1 - interpolatedTime).toDouble()).toFloat()
      val width = originalWidth - (originalWidth - targetWidth) * interpolatedTime
      containerHero.layoutParams.width = width.toInt()
      containerHero.requestLayout()
    }
  }

  private inner class ExpandAnimation constructor(originalWidth: Int,
                                                  originalHeight: Int
  ) : ResizeAnimation(originalWidth, originalHeight) {

    /**
     * The hero's shrunken size at construction is the start point, and the hero grows back to the
     * root size passed in.
     */
    private val heroHeight: Int = containerHero.height
    private val heroWidth: Int = containerHero.width

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
      if (resources.configuration.orientation == ORIENTATION_LANDSCAPE)
        applyWidthExpand(interpolatedTime, t)
      if (resources.configuration.orientation == ORIENTATION_PORTRAIT)
        applyHeightExpand(interpolatedTime, t)
    }

    private fun applyHeightExpand(interpolatedTime: Float, t: Transformation?) {
      // This is the reverse of the shrink: the detail slides from 0 to its full height, out of
      // view, while the hero grows.
      containerDetail.translationY = detailHeight * interpolatedTime
      val height = (heroHeight + (originalHeight - heroHeight) * interpolatedTime).toInt()
      containerHero.layoutParams.height = height
      containerHero.requestLayout()
    }

    private fun applyWidthExpand(interpolatedTime: Float, t: Transformation?) {
      containerDetail.translationX = detailWidth * interpolatedTime
      val width = (heroWidth + (originalWidth - heroWidth) * interpolatedTime).toInt()
      containerHero.layoutParams.width = width
      containerHero.requestLayout()
    }
  }
}
