package app.resource

import androidx.fragment.app.Fragment
import com.belvato.muc.BaseActivity
import l8.c_2
import l8.f_2

abstract class BaseFragment : Fragment(), c_2 {

    // Taken from the hosting activity on first use
    private val viewModelLazy = lazy { (requireActivity() as BaseActivity).n() }

    /**
     * First call must happen while attached to a BaseActivity host.
     */
    override fun n(): f_2 = viewModelLazy.value
}
