package app.resource

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belvato.muc.BaseActivity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

abstract class BaseFragment : Fragment(), DIAware {

    // Taken from the hosting activity on first use
    private val viewModelLazy = lazy { (requireActivity() as BaseActivity).di }

    /**
     * First call must happen while attached to a BaseActivity host.
     */
    override val di: DI get() = viewModelLazy.value

    // A factory that gives the view model bound in the container
    inline fun <reified VM : ViewModel> viewModelFrom(): ViewModelProvider.Factory = viewModelFactory {
        val injected: VM by instance()
        initializer { injected }
    }
}
