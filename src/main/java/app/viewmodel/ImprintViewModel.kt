/*
 * Exposes imprint text that HtmlSource loads only on first access and that is reused afterwards.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.legal.HtmlSource

class ImprintViewModel(private val imprintManager: HtmlSource) : ViewModel() {

    private val lazyImprint = lazy { imprintManager.loadImprint() }

    val imprintText by lazyImprint

}
