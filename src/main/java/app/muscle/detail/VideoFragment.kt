/*
 * Plays one video full screen in a styled player view, chosen by a video UUID from the arguments
 * bundle. Once the view is created and the view model bound, each URL the view model emits is
 * attached to the player. When attaching ends, the position saved in onPause is restored. Rx
 * subscriptions are collected in a list exposed as the holder's disposables and disposed in
 * onDestroyView.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.databinding.FullscreenVideoBinding
import app.player.DisposableHolder
import app.player.attachSource
import app.player.unwrapOptionals
import app.resource.BaseFragment
import app.resource.FragmentCreationExtras
import app.resource.FragmentViewModelStore
import app.viewmodel.VideoViewModel
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.belvato.muc.R
import org.kodein.di.instance

class VideoFragment : BaseFragment(), DisposableHolder {
    // The view model instance itself is provided by the DI container
    private val viewModel: VideoViewModel by createViewModelLazy(
        VideoViewModel::class,
        FragmentViewModelStore(this),
        FragmentCreationExtras(null, this)
    ) {
        viewModelFactory {
            val injected: VideoViewModel by instance()
            initializer { injected }
        }
    }
    lateinit var binding: FullscreenVideoBinding

    private lateinit var exoplayer: StyledPlayerView
    /**
     * Collects the subscriptions registered through manage(), including the disposable each
     * attachment emits; onDestroyView disposes them.
     */
    private val items = mutableListOf<io.reactivex.rxjava3.disposables.Disposable>()

    override val disposables: MutableList<io.reactivex.rxjava3.disposables.Disposable>
        get() = items

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments or a UUID, no URL is observed and the player stays empty.
        val args = arguments ?: return

        args.getString(VIDEO_UUID_KEY)?.let {
            viewModel.videoUUID.set(it)
            binding.setViewModel(viewModel)

            // Attaches every new video url to the player and restores the last position once attached
            viewModel.videoUrl.optionalSubject
                .unwrapOptionals()
                .flatMapSingle { videoUrl ->
                    exoplayer.attachSource(videoUrl)
                        .doAfterTerminate(::restorePosition)
                }
                .subscribe { disposable -> disposable.manage() }
                .manage()
        }
    }

    /**
     * Runs after the attach Single succeeds or fails. Playback starts automatically only if a
     * position above zero was saved: 0 leaves the video paused at its start, while 12000 seeks
     * there and resumes playing.
     */
    private fun restorePosition() {
        exoplayer.player?.seekTo(viewModel.lastPosition)
        if (viewModel.lastPosition > 0L) exoplayer.player?.setPlayWhenReady(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before onActivityCreated subscribes, because the URL stream and
        // restorePosition both use the player view.
        exoplayer = view.findViewById(R.id.exoplayer)
    }

    override fun onPause() {
        super.onPause()
        // Saves the position for restorePosition after the next attach; with no player, 0 is
        // stored, so playback then restarts paused at the beginning.
        viewModel.lastPosition = exoplayer.player?.currentPosition ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FullscreenVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the URL subscription and the attachment disposables, so no player callbacks
        // reach the destroyed view.
        disposeAll()
    }

    companion object {

        private const val VIDEO_UUID_KEY = "--x-video-uuid"

        fun newInstance(
            videoUUID: String
        ) = VideoFragment().apply {
            arguments = Bundle().apply {
                putString(VIDEO_UUID_KEY, videoUUID)
            }
        }
    }
}
