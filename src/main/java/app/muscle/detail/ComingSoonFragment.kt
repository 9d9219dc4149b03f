/*
 * Shows a fixed placeholder screen by inflating one layout, with no arguments, state or click
 * handling of its own.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.BaseFragment
import com.belvato.muc.R

class ComingSoonFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coming_soon, container, false)
    }
}
