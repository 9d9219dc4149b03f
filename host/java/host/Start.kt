// The start host: under Robolectric it launches the app from its launcher activity, through the
// real App, against the muscle server stand-in, and prints the texts of each screen it passes.
package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvato.muc.R
import com.belvato.muc.view.BodyMapView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.MuscleServer
import kotlin.system.exitProcess

/**
 * The loop waits at most 10 seconds for the body map view to get at least one child. A body map
 * that is not there yet counts as zero children, because the elvis operator binds tighter than the
 * comparison. Each round idles the main looper so posted work runs, then sleeps 20 ms so
 * background threads can move on.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = MuscleServer.start(0)
        // The property is set before any activity is built, so anything that reads muc.server.url
        // during startup gets this server's address.
        System.setProperty("muc.server.url", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        // The double bang throws if the package declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val first = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        show(first)
        first.findViewById<View>(R.id.start).performClick()
        // Robolectric records started activities instead of starting them, so the next screen is
        // built by hand from the recorded intent.
        val next = shadowOf(first).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (bodyMap(main.window.decorView)?.childCount ?: 0 == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        show(main)
        // Prints an empty list when no body map view was found.
        println("body map markers: " + (bodyMap(main.window.decorView)?.let { texts(it) } ?: emptyList<String>()))
        server.stop()
    }

    private fun show(activity: Activity) = println("== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView))

    /**
     * Walks the tree depth first and skips hidden views with their whole subtrees. Buttons are
     * TextViews, so their labels are included, and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first BodyMapView met in a depth-first walk, or null if there is none.
     */
    private fun bodyMap(view: View): BodyMapView? = view as? BodyMapView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { bodyMap(group.getChildAt(it)) } }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the test class outside a test runner, prints each failure's trace and exits
            // with 0 on success or 1 on failure.
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
