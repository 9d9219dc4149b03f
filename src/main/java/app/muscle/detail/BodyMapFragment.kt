/*
 * Shows a faded body map in a detail layout and forwards the muscle selected in BodyMapViewModel
 * into MuscleSelectionViewModel. Both view models live in the activity's ViewModelStore, so other
 * fragments of the same activity share these instances, and each factory hands back the instance
 * resolved from the DI container. onCreateView must set binding before onActivityCreated uses it.
 * The forwarding subscription is collected in disposables and disposed in onDestroyView.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.databinding.BaseDetailBinding
import app.resource.BaseFragment
import app.viewmodel.BodyMapViewModel
import app.viewmodel.MuscleSelectionViewModel
import com.belvato.muc.view.BodyMapView
import io.reactivex.rxjava3.disposables.Disposable
import org.kodein.di.instance

class BodyMapFragment : BaseFragment() {

    // Activity-scoped view models whose instances are provided by the DI container
    private val viewModel: BodyMapViewModel by createViewModelLazy(
            BodyMapViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            {
                // The factory ignores the creation extras and returns the injected instance.
                // Because the store belongs to the activity, it is only asked to create the view
                // model once per activity.
                viewModelFactory {
                    val injected: BodyMapViewModel by instance()
                    initializer { injected }
                }
            }
    )
    private val selectionViewModel: MuscleSelectionViewModel by createViewModelLazy(
            MuscleSelectionViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
            {
                viewModelFactory {
                    val injected: MuscleSelectionViewModel by instance()
                    initializer { injected }
                }
            }
    )
    private lateinit var binding: BaseDetailBinding
    private val disposables: MutableList<Disposable> = mutableListOf()

    /**
     * Registers a subscription so that onDestroyView disposes it. It returns Unit, so it must be
     * the last call in a chain.
     */
    private fun Disposable.disposedBy() {
        disposables.add(this)
    }

    /**
     * Frames the map on fullRect by copying its four edges into a BodyArea. The alpha of 0.2 then
     * keeps the map faint behind the detail content.
     */
    private fun bindBodyMap() {
        val f = BodyMapViewModel.fullRect
        binding.bodyMapView.animateTo(BodyMapView.BodyArea(f.left, f.top, f.right, f.bottom), false)
        binding.bodyMapView.alpha = 0.2f
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.setDetailState(viewModel)
        // Each emission is passed unchanged to selectionViewModel.selectedMuscle.onNext, so the
        // selection view model mirrors this one for as long as the view exists.
        val subscription = viewModel.selectedMuscle.optionalSubject
                .subscribe(selectionViewModel.selectedMuscle::onNext)
        subscription.disposedBy()
        bindBodyMap()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BaseDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes every subscription registered through disposedBy since the view was created.
        disposables.forEach(Disposable::dispose)
    }
}
