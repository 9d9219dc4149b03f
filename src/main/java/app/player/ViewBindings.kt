package app.player

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Page
import app.muscle.search.MuscleSearchItem
import app.crawler.Crawler
import com.google.android.material.snackbar.Snackbar
import com.belvato.muc.R
import com.bumptech.glide.Glide
import eu.davidea.flexibleadapter.FlexibleAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

@BindingAdapter(value = ["error"])
fun showError(viewGroup: ViewGroup, throwable: Throwable?) {
    throwable?.let {
        // failed_prefix is a format pattern filled with the throwable's message, which prints as
        // "null" when absent.
        val errorText = viewGroup.context.getString(R.string.failed_prefix).format(it.message)
        Snackbar.make(viewGroup, errorText, Snackbar.LENGTH_SHORT).show()
    }
}

/**
 * Null and empty both give GONE, so the view takes no layout space.
 */
@BindingAdapter(value = ["textDependendVisibility"])
fun bindTextVisibility(view: View, obj: String?) {
    view.visibility = if (obj.isNullOrEmpty()) View.GONE else View.VISIBLE
}

@BindingAdapter(value = ["listDependendVisibility"])
fun bindListVisibility(view: View, obj: List<*>?) {
    view.visibility = if (obj.isNullOrEmpty()) View.GONE else View.VISIBLE
}

@BindingAdapter(value = ["objectDependendVisibility"])
fun bindObjectVisibility(view: View, obj: Any?) {
    view.visibility = if (obj == null) View.GONE else View.VISIBLE
}

@BindingAdapter(value = ["imageUrl", "imageByteData"], requireAll = false)
fun loadImage(imageView: ImageView, url: String?, cache: ByteArray?) {
    val loader = Glide.with(imageView.context)

    // Cached bytes take priority over the url. With neither, nothing is loaded and the view is
    // hidden.
    when {
        cache != null -> loader.load(cache).into(imageView)
        url != null -> loader.load(url).into(imageView)
    }

    imageView.visibility = if (cache != null || url != null) View.VISIBLE else View.GONE
}

@BindingAdapter("muscles", "muscleOnClick", "muscleSearchText", requireAll = false)
fun setupMuscleList(
        recyclerView: RecyclerView,
        muscles: List<Page>?,
        click: ValueRelay<Page>?,
        searchText: String
) {
    // Every item built below is a MuscleSearchItem, so the cast holds. The click counts as handled
    // even without a listener.
    fun handleItemClick(muscles: List<*>, position: Int): Boolean {
        val muscleItem = muscles[position] as MuscleSearchItem
        val muscle = muscleItem.muscle
        click?.publish(muscle)
        return true
    }

    // A null list still gets an empty adapter instead of skipping setup.
    val items = muscles.orEmpty()
            .asSequence()
            .map { muscle -> MuscleSearchItem(muscle, searchText) }
            .toList()

    FlexibleAdapter(items).also { adapter ->
        adapter.addListener(FlexibleAdapter.OnItemClickListener { _, position ->
            handleItemClick(items, position)
        })

        // Each binding change creates a new layout manager and adapter.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }
}

@BindingAdapter(value = ["progress"])
fun bindProgress(progressBar: ProgressBar, status: Crawler.Progress?) {
    // Missing progress resets the bar to 0.
    progressBar.progress = status?.progress ?: 0
}

@BindingAdapter(value = ["clickHandler"])
fun setClickHandler(view: View, click: ClickHandler) {
    view.setOnClickListener(click)
}

@BindingAdapter(value = ["switchImage", "onImageId", "offImageId"])
fun swapImage(image: ImageView, isOn: Boolean, srcTrue: Drawable, srcFalse: Drawable) {
    fun applyDrawable(drawable: Drawable) = image.setImageDrawable(drawable)

    // Just set the beginning image without any animation
    if (image.drawable == null) {
        applyDrawable(if (isOn) srcTrue else srcFalse)
        return
    }

    // Current is already there, just return
    if ((image.drawable == srcTrue) && isOn) return
    if ((image.drawable == srcFalse) && !isOn) return

    // Create a little bit bouncier Animation
    val onInterpolator = SpringInterpolator.getDefault()
    // The shrink uses a reversed spring and the regrow uses the default one.
    val offInterpolator = SpringInterpolator.create(1.0, 0.2).apply { reversed = true }

    image.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setInterpolator(offInterpolator)
            .setDuration(200)
            .start()

    // Waits the same 200 ms as the shrink, so the drawable swaps while the image is at scale 0.
    image.postDelayed(200) {
        // Apply image after scaling is done
        applyDrawable(if (isOn) srcTrue else srcFalse)

        image.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(onInterpolator)
                .setDuration(500)
                .start()
    }

}

@BindingAdapter(value = ["htmlText"], requireAll = false)
fun setHtmlText(textView: TextView, text: String?) {
    // A null text leaves the current text unchanged.
    text ?: return

    @Suppress("DEPRECATION")
    object : AsyncTask<String, Nothing, Spanned>() {
        override fun doInBackground(vararg params: String?): Spanned? {
            val htmlString = params.firstOrNull() ?: return SpannableString("")

            // Replace \n with <br> to make html render it as newline

            var clearedText = htmlString.trim().replace("\n", "<br>").trim()
            // Strips each trailing <br> of 4 characters, ignoring case: "a<br><BR>" becomes "a".
            while (clearedText.endsWith("<br>", ignoreCase = true)) {
                clearedText = clearedText.substring(0, clearedText.length - 4)
            }

            // FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the one-argument
            // form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(clearedText, Html.FROM_HTML_MODE_COMPACT)
            else Html.fromHtml(clearedText)
        }

        override fun onPostExecute(result: Spanned?) {
            textView.text = result
        }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text)
}

@BindingAdapter(value = ["progressStatus"])
fun bindStatusText(textView: TextView, status: Crawler.Progress?) {
    textView.text = status?.message
}

@BindingAdapter(value = ["isSyncing", "showSyncType"])
fun animateSync(view: View, syncing: Boolean, showSyncType: String?) {
    // 50dp converted to pixels is the hidden offset for slideUp.
    val height = dpToPx(50f)
    var anim: ViewPropertyAnimator

    // Setup layout
    if (showSyncType == null) {
        // Change visibilty on the normal way
        view.visibility = if (syncing) View.VISIBLE else View.GONE
    }
    // Enforce that we are show even before the animation, since else we won't see anything
    if (syncing) {
        view.visibility = View.VISIBLE
    }

    // Only "slideUp", "alpha" or null are accepted. Any other value throws.
    when (showSyncType) {
        "slideUp" -> {
            // Slide between y=0 and an offset of 50dp
            anim = view.animate().translationY(if (syncing) 0f else height)
                    .setDuration(800)
                    .setInterpolator(if (syncing) SpringInterpolator.getDefault() else SpringInterpolator.create(1.0, 0.2)
                            .apply { reversed })
                    .apply { start() }
            // Replaces anim with a fade that starts after the 800 ms slide when hiding. The 300 ms
            // duration below applies to this fade.
            anim = view.animate().alpha(if (syncing) 1f else 0f).setStartDelay(if (syncing) 0 else 800)
        }
        "alpha" -> anim = view.animate().alpha(if (syncing) 1f else 0f)
        // With null, visibility was already set directly above and no animation runs.
        null -> return
        else -> throw IllegalAccessException("$showSyncType is no valid option for showSyncType")
    }

    // Set up animation specification
    anim.setDuration(300).start()
}

/**
 * Take the control over a view from the binding, and place inside an activity.
 *
 * The view is removed from its parent and added to the view group of the activity
 * with the given id. When the view is attached to the window again it is moved there
 * once more, when it is detached it is removed from that view group.
 */
@BindingAdapter(value = ["mountOnActivityWithId"])
fun reparentToActivity(view: View, containerId: Int) {
    val movedView = view
    // A view whose parent is not a ViewGroup stays where it is.
    val originalContainer = movedView.parent as? ViewGroup ?: return

    originalContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(changedView: View) {
            if (changedView != movedView) return
            val activity = originalContainer.context as? Activity ?: return
            activity.findViewById<ViewGroup>(containerId)?.removeView(movedView)
        }

        override fun onViewAttachedToWindow(changedView: View) {
            if (changedView != movedView) return

            originalContainer.removeView(movedView) //remove view from previous container

            //add to activity
            val activity = originalContainer.context as? Activity ?: return
            activity.findViewById<ViewGroup>(containerId)
                    ?.addView(movedView)
        }
    })

    // The view leaves its parent before the lookup, so a missing containerId leaves it in neither
    // place.
    originalContainer.removeView(movedView) //remove view from previous container

    //add to the container of the activity
    val activity = originalContainer.context as? Activity ?: return
    activity.findViewById<ViewGroup>(containerId)
            ?.addView(movedView)
}

@BindingAdapter("animateSlideIn")
fun animateSlideIn(view: View, reversed: Boolean) {
    view.animate().apply {
        val interpolator = FastOutSlowInInterpolator()
        setInterpolator(interpolator)

        setDuration(500)

        // With reversed the view slides to 0; otherwise it moves up by the parent's height, so a
        // 600 px parent gives -600.
        translationY(computeSlideOffset(reversed, view))
        start()
    }

    // Make sure we align with our parents height
    // - on the first change of our boundaries the offset is applied again
    //   without animation and the listener is removed
    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            // if top and bottom of our view did not change, skip this event
            if ((oldTop == top) && (oldBottom == bottom)) return

            // Cancel running animation
            view.animate().cancel()

            // Apply new position immediately
            view.translationY = computeSlideOffset(reversed, view)

            view.removeOnLayoutChangeListener(this)

        }
    })
}

/**
 * Uses the parent's height, or the view's own height when the parent is not a View. Before layout
 * this is 0, which is why the listener reapplies it.
 */
private fun computeSlideOffset(reversed: Boolean, view: View) =
        if (reversed) 0f
        else -1f * ((view.parent as? View)?.height ?: view.height)
