/*
 * Binds a search layout to an activity-scoped MuscleViewModel and turns each muscle it emits as
 * selected into navigation. Each selection is published as a marker click on the BodyMapViewModel.
 * Its category follows when MuscleManager's categories include one with a matching uuid. Then the
 * category and muscle screens are pushed. The subscription exists only between onViewCreated and
 * onDestroyView.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.resource.BaseFragment
import app.resource.valueOrNull
import app.databinding.SearchBinding
import data.muscle.MuscleManager
import app.model.Page
import app.player.DisposableHolder
import app.viewmodel.BodyMapViewModel
import app.viewmodel.MuscleViewModel
import io.reactivex.rxjava3.disposables.Disposable
import org.kodein.di.instance

class MuscleSelectFragment : BaseFragment(), DisposableHolder {

    private lateinit var binding: SearchBinding
    /**
     * activityViewModels scopes both view models to the host activity, so what this fragment
     * publishes is visible to the activity's other fragments.
     */
    private val viewModel: MuscleViewModel by activityViewModels { viewModelFrom<MuscleViewModel>() }
    private val musclesViewModel: BodyMapViewModel by activityViewModels { viewModelFrom<BodyMapViewModel>() }
    private val muscleManager: MuscleManager by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = SearchBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(viewModel)
        // Each selection routes to the muscle screens. The subscription is kept in disposables
        // so that clearDisposables in onDestroyView disposes of it.
        addDisposable(viewModel.selected.subscribe(::route))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDisposables()
    }

    override val disposables = mutableListOf<Disposable>()

    // Selects the muscle, then its category (if known), and opens both screens.
    private fun route(muscle: Page) {
        musclesViewModel.markerClicks.publish(muscle)
        // If the categories come back null or none has a uuid equal to the muscle's category uuid,
        // the safe-call chain stops and only the muscle's marker click is published, while both
        // screens are still pushed.
        muscleManager.fetchCategories().valueOrNull()?.find { it.readUuid() == muscle.readCategoryUuid() }?.let {
            musclesViewModel.markerClicks.publish(it)
        }
        // Screens are pushed category first.
        musclesViewModel.pushCategoryScreen()
        musclesViewModel.pushMuscleScreen()
    }
}
