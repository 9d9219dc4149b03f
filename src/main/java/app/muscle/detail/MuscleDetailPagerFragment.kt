/*
 * Hosts a tabbed ViewPager of detail pages for one muscle, whose UUID arrives in the fragment
 * arguments. onCreateView pushes the UUID into the activity-scoped DetailPagerViewModel and
 * subscribes to its details and error streams on the main thread. Each details value goes to the
 * pager adapter, and the tabs are linked to the pager. The view model also holds the selected page
 * index: onPageSelected writes it and onViewCreated restores it. Between onStop and onStart, the
 * pager frame's background is a bitmap snapshot of itself instead of the plain detail color.
 */
package app.muscle.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager.widget.ViewPager
import app.adapter.MuscleDetailPagerAdapter
import app.player.DisposableHolder
import app.player.unwrapOptionals
import app.resource.BaseFragment
import app.viewmodel.DetailPagerViewModel
import com.google.android.material.tabs.TabLayout
import com.belvato.muc.R
import app.model.Page
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import org.kodein.di.instance

class MuscleDetailPagerFragment : BaseFragment(), DisposableHolder, ViewPager.OnPageChangeListener {

    /**
     * These three views are assigned in onViewCreated. Touching them earlier, for example in
     * onStop or onStart before a view exists, throws.
     */
    private lateinit var pager: ViewPager
    private lateinit var pagerFrame: FrameLayout
    private lateinit var tabLayout: TabLayout

    // Activity-scoped view model whose instance is provided by the DI container
    private val viewModel: DetailPagerViewModel by createViewModelLazy(
            DetailPagerViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            {
                viewModelFactory {
                    val injected: DetailPagerViewModel by instance()
                    initializer { injected }
                }
            }
    )
    /**
     * Holds the subscriptions registered with disposedBy in onCreateView. They are handed to
     * disposeAll in onDestroyView.
     */
    override val disposables: MutableList<Disposable> = mutableListOf()
    /**
     * Created on first access in onViewCreated. It uses childFragmentManager, so the page
     * fragments are nested in this one. It throws IllegalStateException when no activity is
     * attached.
     */
    private val detailAdapter: MuscleDetailPagerAdapter by lazy {
        MuscleDetailPagerAdapter(activity ?: throw IllegalStateException(), childFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        val context = activity ?: return
        val backgroundColor = ContextCompat.getColor(context, R.color.colorDetailBackground)
        pagerFrame.background = ColorDrawable(backgroundColor)
    }

    // Keeps a snapshot of the current pages as background while the fragment is stopped
    override fun onStop() {
        super.onStop()
        // ARGB_4444 uses 2 bytes per pixel, so a 1080 by 1920 frame needs about 4.1 MB.
        val bitmap = Bitmap.createBitmap(pagerFrame.width, pagerFrame.height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        pagerFrame.draw(canvas)
        pagerFrame.background = BitmapDrawable(this.resources, bitmap)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = view.findViewById(R.id.detail_pager)
        pagerFrame = view.findViewById(R.id.detail_pager_frame)
        tabLayout = view.findViewById(R.id.tab_layout)
        // Keeps two pages on each side of the current one alive, so the pages next to it are not
        // rebuilt on a swipe.
        pager.offscreenPageLimit = 2
        pager.adapter = detailAdapter
        pager.addOnPageChangeListener(this)
        // Restores the stored page only when the page count exceeds it.
        if (detailAdapter.count > viewModel.activePageIndex) {
            pager.currentItem = viewModel.activePageIndex
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing arguments bundle throws IllegalArgumentException, and a missing UUID throws
        // IllegalStateException. Use newInstance to supply both.
        val arguments = arguments ?: throw IllegalArgumentException()
        val muscleUUID: String = arguments.getString(argKey) ?: throw IllegalStateException("No muscle id provided")
        // observeOn posts each details value to the main thread, so display runs after the current
        // callback returns. This gives onViewCreated the chance to assign pager and tabLayout
        // first.
        viewModel.muscleUUID.onNext(muscleUUID)
        viewModel.details
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::display)
                .disposedBy()

        // The toast is shown in doOnNext, so the bare subscribe only starts the stream.
        viewModel.errorMessage.optionalSubject
                .unwrapOptionals()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                .subscribe()
                .disposedBy()
        return inflater.inflate(R.layout.fragment_details_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeAll()
    }

    private fun display(muscle: Page) {
        // This runs on every details emission, so the tabs are linked to the pager again each time
        // the page data changes.
        pager
                .apply { tabLayout.setupWithViewPager(this) }
        detailAdapter.setMuscle(muscle)
    }

    companion object {
        /**
         * The key is shared by newInstance, which writes the UUID, and onCreateView, which reads
         * it.
         */
        val argKey = "ARG_MUSCLE_UUID"
        fun newInstance(muscleUUID: String): MuscleDetailPagerFragment {
            return MuscleDetailPagerFragment().apply {
                arguments = Bundle().apply {
                    putString(argKey, muscleUUID)
                }
            }
        }
    }

    /**
     * Empty because only onPageSelected is needed from ViewPager.OnPageChangeListener.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Returns early when the fragment is detached or has no view. Otherwise it stores the position
     * so a recreated view can restore it, then hides the soft keyboard for this view's window.
     */
    override fun onPageSelected(position: Int) {
        val context = activity ?: return
        val view = view ?: return
        viewModel.activePageIndex = position
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
