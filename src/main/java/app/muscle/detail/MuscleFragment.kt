/*
 * Shows the notes for one muscle, identified by a UUID string that newInstance stores in the
 * arguments bundle. onCreateView inflates the data binding, and onActivityCreated then pushes the
 * UUID into the view model and binds it, so it relies on the binding already existing. The view
 * model comes from the DI container, wrapped in a factory for the fragment's view model store.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.databinding.NotesBinding
import app.resource.BaseFragment
import app.resource.FragmentCreationExtras
import app.resource.FragmentViewModelStore
import app.viewmodel.MuscleNoteViewModel
import org.kodein.di.instance

class MuscleFragment : BaseFragment() {
    // The view model instance itself is provided by the DI container
    private val viewModel: MuscleNoteViewModel by createViewModelLazy(
        MuscleNoteViewModel::class,
        FragmentViewModelStore(this),
        FragmentCreationExtras(null, this)
    ) {
        // The factory hands back the object obtained from the DI container instead of constructing
        // a new one.
        viewModelFactory {
            val injected: MuscleNoteViewModel by instance()
            initializer { injected }
        }
    }
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: NotesBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment created without newInstance has no arguments and fails here, while a bundle
        // lacking the key instead sets a null UUID.
        val args = arguments ?: throw IllegalArgumentException()

        viewModel.muscleUUID.set(args.getString(MUSCLE_UUID_KEY))
        binding.setViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NotesBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        private const val MUSCLE_UUID_KEY = "--x-MUSCLE-UUID"

        fun newInstance(muscleUUID: String) = MuscleFragment().also {
            it.arguments = Bundle().apply {
                putString(MUSCLE_UUID_KEY, muscleUUID)
            }
        }
    }
}
