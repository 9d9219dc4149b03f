/*
 * Reads the raw imprint resource whole as UTF-8 text and closes it.
 */
package app.legal

import android.content.Context
import com.belvato.muc.R

class ImprintPage(private val context: Context) : HtmlSource {
    override fun loadImprint() =
        context.resources.openRawResource(R.raw.imprint).reader().use { it.readText() }
}
