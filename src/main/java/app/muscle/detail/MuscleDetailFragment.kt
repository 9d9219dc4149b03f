/*
 * Shows the detail screen for one muscle and one exercise, whose ids come from the fragment
 * arguments that newInstance writes. onCreateView hands those ids to a shared DetailViewModel and
 * binds it to the layout, and onViewCreated then subscribes to the view model's streams.
 * Fullscreen image and video requests open FullscreenMediaActivity, and each video URL is attached
 * to the embedded player. Every subscription goes through addDisposable and is cleared in
 * onDestroyView, so it lasts only as long as the view.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.resource.BaseFragment
import app.resource.valueOrNull
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.belvato.muc.FullscreenMediaActivity
import com.belvato.muc.R
import app.databinding.FragmentDetailBinding
import io.reactivex.rxjava3.disposables.Disposable
import org.kodein.di.instance
import app.player.DisposableHolder
import app.player.attachSource
import app.player.unwrapOptionals
import app.viewmodel.DetailViewModel

class MuscleDetailFragment : BaseFragment(), DisposableHolder {

    // The view model instance is resolved from the DI container
    private val viewModel: DetailViewModel by viewModels {
        // The factory runs only when this fragment's ViewModelStore has no DetailViewModel yet, so
        // the container is asked for an instance once per store.
        viewModelFactory {
            initializer {
                val detailViewModel: DetailViewModel by instance()
                detailViewModel
            }
        }
    }

    private lateinit var binding: FragmentDetailBinding
    private lateinit var exoPlayer: StyledPlayerView
    /**
     * Holds every subscription made here and in setupExoPlayer until clearDisposables runs.
     */
    override val disposables: MutableList<Disposable> = mutableListOf()

    private fun setupExoPlayer(url: String) {
        val mediaProvider = exoPlayer.attachSource(url)
        // Both the outer subscription and each Disposable it emits are kept, so clearing the list
        // releases them all.
        addDisposable(mediaProvider.subscribe {
            addDisposable(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exoPlayer = view.findViewById(R.id.exoplayer)

        // Resolved once and captured by both fullscreen lambdas; it throws if the fragment has no
        // host activity.
        val activity = activity ?: throw IllegalStateException()
        addDisposable(viewModel.imageFullscreenUrl.subscribe { url ->
            FullscreenMediaActivity.start(
                activity,
                viewModel.muscle.valueOrNull()?.readTitle() ?: "",
                viewModel.detail.get()?.readTitle(),
                url
            )
        })

        addDisposable(viewModel.videoFullscreenUrl.subscribe { url ->
            FullscreenMediaActivity.start(
                activity,
                viewModel.muscle.valueOrNull()?.readTitle() ?: "",
                viewModel.detail.get()?.readTitle(),
                videoUUID = url
            )
        })

        // Each value that gets past unwrapOptionals calls setupExoPlayer, which attaches that URL
        // to the same player view.
        addDisposable(viewModel.videoUrl.optionalSubject.unwrapOptionals().subscribe { url ->
            setupExoPlayer(url)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: throw IllegalArgumentException()
        // Throws if newInstance was not used, because both ids are required.
        val muscleUUID = args.getString(ARG_MUSCLE_UUID)!!
        val exerciseUUID = args.getString(ARG_DETAIL_UUID)!!
        // The ids are set before the binding gets the view model.
        viewModel.setUuids(muscleUUID, exerciseUUID)

        binding = FragmentDetailBinding.inflate(inflater)
        binding.setMediaModel(viewModel)
        return binding.root
    }


    /**
     * Unbinding and clearing subscriptions here stops callbacks into a destroyed view, while the
     * view model stays alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
        clearDisposables()
    }

    companion object {
        private const val ARG_MUSCLE_UUID = "ARG_MUSCLE_UUID"
        private const val ARG_DETAIL_UUID = "ARG_DETAIL_UUID"

        fun newInstance(muscleUUID: String, detailUUID: String) = MuscleDetailFragment().apply {
            arguments = Bundle().apply {
                kotlin.run {
                    putString(ARG_MUSCLE_UUID, muscleUUID)
                    putString(ARG_DETAIL_UUID, detailUUID)
                }
            }
        }
    }
}
