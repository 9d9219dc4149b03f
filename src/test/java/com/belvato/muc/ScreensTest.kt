/*
 * Robolectric tests of the screens around the body map: the first start screen, the information
 * pages shown as raw HTML in a web view, the imprint, and how back steps out of the main screen.
 * Activities are built from the intents the previous screen started, and views are found by
 * walking the window's view tree.
 */
package com.belvato.muc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun server() {
        TestServer.server
    }

    private val Activity.root: View get() = window.decorView

    /**
     * Reads a raw resource whole as text, to compare with what the web view was given.
     */
    private fun raw(id: Int): String =
        RuntimeEnvironment.getApplication().resources.openRawResource(id).reader().use { it.readText() }

    /** The shown marker on the body map whose label contains text. */
    private fun Activity.marker(text: String): View? = root.findBodyMap()?.let { map ->
        (0 until map.childCount).map(map::getChildAt).firstOrNull { v -> v.texts().any { text in it } }
    }

    @Test
    fun firstStartShowsStart() {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        val start = first.findViewById<View>(R.id.start)
        assertEquals(View.VISIBLE, start.visibility)
        assertTrue(first.root.texts().contains(first.getString(R.string.app_name)))
    }

    @Test
    fun informationButtonsOpenTheirPages() {
        val main = openMain()
        main.findViewById<View>(R.id.information).performClick()
        val started: Intent = shadowOf(main).nextStartedActivity
        assertEquals(InformationActivity::class.java.name, started.component?.className)
        val info = Robolectric.buildActivity(InformationActivity::class.java, started).setup().get()
        // Each button must open SimpleRawHtmlActivity with its raw file id as the html extra, load
        // that file's text and show the button's title.
        listOf(
            Triple(R.id.about_button, R.string.about, R.raw.about),
            Triple(R.id.authors_button, R.string.authors, R.raw.authors),
            Triple(R.id.imprint_button, R.string.imprint, R.raw.imprint),
        ).forEach { (button, title, html) ->
            assertTrue(info.root.texts().contains(info.getString(title)))
            info.findViewById<View>(button).performClick()
            val intent: Intent = shadowOf(info).nextStartedActivity
            assertEquals(SimpleRawHtmlActivity::class.java.name, intent.component?.className)
            // With -1 as the default, a missing extra fails the comparison, since no resource id
            // is -1.
            assertEquals(html, intent.getIntExtra("html", -1))
            val page = Robolectric.buildActivity(SimpleRawHtmlActivity::class.java, intent).setup().get()
            val webView = page.findViewById<WebView>(R.id.webView)
            waitFor { shadowOf(webView).lastLoadDataWithBaseURL != null }
            assertEquals(raw(html), shadowOf(webView).lastLoadDataWithBaseURL.data)
            assertEquals(info.getString(title), (page as AppCompatActivity).supportActionBar?.title)
        }
    }

    @Test
    fun imprintShowsImprint() {
        val imprint = Robolectric.buildActivity(ImprintActivity::class.java).setup().get()
        waitFor { imprint.root.texts().any { "MUC imprint." in it } }
        assertTrue(imprint.root.texts().contains(imprint.getString(R.string.title_imprint)))
    }

    @Test
    fun backClosesDetailBeforeLeavingMain() {
        val main = openMain()
        waitFor { main.marker("Arm") != null }
        main.marker("Arm")!!.performClick()
        waitFor { main.marker("Biceps") != null }
        main.marker("Biceps")!!.performClick()
        // A lambda, so each call looks the fragment up afresh.
        val detail = { main.supportFragmentManager.findFragmentByTag("Fullscreen Detail") }
        waitFor { detail() != null }

        // Three backs: the first closes the detail, the second returns from the Arm muscles to the
        // categories, and only the third finishes the activity.
        main.onBackPressed()
        waitFor { detail() == null }
        assertFalse(main.isFinishing)
        main.onBackPressed() // back to the categories
        waitFor { main.marker("Arm") != null }
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertNull(detail())
    }
}
