/*
 * Displays one image full screen in a zoomable photo view, selected by an image UUID passed
 * through newInstance. onCreateView inflates the binding, and onViewCreated keeps the photo view.
 * onActivityCreated then sets the UUID on the injected view model, binds it and configures zoom.
 * With no arguments or no UUID under the key, nothing is bound and the photo view keeps its
 * default scaling.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.databinding.FullscreenImageBinding
import app.resource.BaseFragment
import app.resource.FragmentCreationExtras
import app.resource.FragmentViewModelStore
import app.viewmodel.ImageViewModel
import com.github.chrisbanes.photoview.PhotoView
import com.belvato.muc.R
import org.kodein.di.instance

class PhotoFragment : BaseFragment() {
    // The view model instance itself is provided by the DI container
    private val viewModel: ImageViewModel by createViewModelLazy(
        ImageViewModel::class,
        FragmentViewModelStore(this),
        FragmentCreationExtras(null, this)
    ) {
        viewModelFactory {
            val injected: ImageViewModel by instance()
            initializer { injected }
        }
    }
    private lateinit var photoView: PhotoView
    lateinit var binding: FullscreenImageBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photoView = view.findViewById(R.id.photo_view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns silently rather than throwing, so a bare fragment shows an unbound layout.
        val args = arguments ?: return

        args.getString(IMAGE_UUID_KEY)?.let {
            viewModel.imageUUID.set(it)
            binding.setViewModel(viewModel)
            // The 0.5 minimum is set before the 0.6 target is ever applied, so the target always
            // lies inside the allowed range.
            photoView.setMinimumScale(MIN_SCALE)
            // The listener fires on every layout change, not only the first, so any relayout
            // resets the user's zoom back to 0.6.
            photoView.addOnLayoutChangeListener(::applyScaleOnLayout)
        }
    }

    /**
     * Has the layout change listener signature so it can be registered as a function reference;
     * all coordinates are ignored.
     */
    private fun applyScaleOnLayout(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        photoView.setScale(TARGET_SCALE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FullscreenImageBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        /**
         * Both scales are relative factors passed straight to the photo view.
         */
        private const val MIN_SCALE = 0.5f
        private const val TARGET_SCALE = .6f

        private const val IMAGE_UUID_KEY = "--x-image-uuid"

        fun newInstance(
            imageUUID: String
        ) = PhotoFragment().apply {
            arguments = Bundle().apply {
                putString(IMAGE_UUID_KEY, imageUUID)
            }
        }
    }
}
