/*
 * Checks that the first start button starts MainActivity and that the body map then shows markers.
 */
package com.belvato.muc

import android.content.Intent
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() {
        TestServer.server
    }

    @Test
    fun startOpensMainWithBodyMapMarkers() {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        first.findViewById<Button>(R.id.start).performClick()
        val intent: Intent = shadowOf(first).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The elvis turns a missing body map into 0 children, so waitFor keeps polling instead of
        // throwing.
        waitFor { main.window.decorView.findBodyMap()?.childCount ?: 0 > 0 }
        assertTrue(main.window.decorView.findBodyMap()!!.childCount > 0)
    }
}
