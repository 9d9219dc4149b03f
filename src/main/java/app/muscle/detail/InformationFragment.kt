/*
 * Presents a screen of three buttons, each opening a separate HTML page with its own title string
 * and raw HTML resource. onCreateView inflates the layout first, then onViewCreated looks up the
 * buttons and attaches one click handler to each. Every handler uses the host activity as the
 * launch context.
 */
package app.muscle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.BaseFragment
import com.belvato.muc.R
import com.belvato.muc.SimpleRawHtmlActivity

class InformationFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookups yield platform types, so if the layout lacks one of these ids, the extension
        // calls below throw a null pointer exception.
        val aboutButton = view.findViewById<View>(R.id.about_button)
        val authorsButton = view.findViewById<View>(R.id.authors_button)
        val imprintButton = view.findViewById<View>(R.id.imprint_button)

        aboutButton.setupAboutButton()
        imprintButton.setupImprintButton()
        authorsButton.setupAuthorsButton()
    }

    private fun View.setupAboutButton() {
        setOnClickListener(::onAboutClicked)
    }

    private fun onAboutClicked(v: View) {
        // A click can arrive after the fragment has left its activity; returning early avoids
        // launching without a context.
        val ctx = activity ?: return
        SimpleRawHtmlActivity.launch(activity = ctx, title = R.string.about, html = R.raw.about)
    }

    private fun View.setupAuthorsButton() {
        setOnClickListener(::onAuthorsClicked)
    }

    private fun onAuthorsClicked(v: View) {
        val ctx = activity ?: return
        SimpleRawHtmlActivity.launch(activity = ctx, title = R.string.authors, html = R.raw.authors)
    }

    private fun View.setupImprintButton() {
        setOnClickListener(::onImprintClicked)
    }

    private fun onImprintClicked(v: View) {
        val ctx = activity ?: return
        SimpleRawHtmlActivity.launch(activity = ctx, title = R.string.imprint, html = R.raw.imprint)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_information, container, false)
    }
}
