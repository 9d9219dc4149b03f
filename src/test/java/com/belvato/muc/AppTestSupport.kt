package com.belvato.muc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvato.muc.view.BodyMapView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.MuscleServer

/** Starts the muscle server stand-in once and points the app at it. */
object TestServer {
    val server: MuscleServer by lazy {
        MuscleServer.start(0).also { System.setProperty("muc.server.url", it.baseUrl()) }
    }
}

/** Passes the first start by its start button and opens the main screen it starts. */
fun openMain(): MainActivity {
    val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
    first.findViewById<View>(R.id.start).performClick()
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
}

/** Runs the main looper until the condition holds, while Rx io threads do their work. */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not reached" }
        Thread.sleep(20)
    }
}

/** The texts of all shown text views below view. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** This view and every view below it. */
fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

inline fun <reified T : View> View.find(): T? = all().filterIsInstance<T>().firstOrNull()

fun View.findBodyMap(): BodyMapView? = find()
