/*
 * Shows a SyncBinding layout bound to a SyncViewModel scoped to this fragment. onCreateView
 * inflates the layout and stores the binding, and onActivityCreated, which runs after it, hands
 * the view model to that binding.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.resource.BaseFragment
import app.databinding.SyncBinding
import app.viewmodel.SyncViewModel

class MuscleInfoFragment : BaseFragment() {

    private lateinit var binding: SyncBinding
    /**
     * viewModels scopes this instance to the fragment, so it is not shared with the activity.
     */
    private val viewModel: SyncViewModel by viewModels { viewModelFrom<SyncViewModel>() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.setViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = SyncBinding.inflate(inflater)
            .also { binding = it }
            .root
}
