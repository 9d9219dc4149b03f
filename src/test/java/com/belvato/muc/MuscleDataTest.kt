/*
 * Robolectric tests that drive MainActivity against the local test server. They cover category and
 * layer markers on the body map, name search, the detail pager reached from search or from a
 * marker, an unknown uuid, and a stopped server. Tests mostly wait on the UI through settle, which
 * polls while moving the looper clock, and they read views by walking the window's view tree.
 * Unhandled RxJava errors are gathered for the whole test and must be none afterwards. The server
 * url lives in a JVM-wide system property, so a test that changes it restores it.
 */
package com.belvato.muc

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.muscle.detail.MuscleDetailPagerFragment
import app.muscle.detail.MuscleSelectFragment
import com.google.android.material.tabs.TabLayout
import data.muscle.MuscleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.MuscleServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MuscleDataTest {
    @Before
    fun server() {
        // Touching the lazy server starts it once per JVM and sets the url property before any
        // activity builds its DI.
        TestServer.server
        // The player's endless buffering spinner would keep idle() busy forever; frames then run only as the clock moves.
        ShadowChoreographer.setPaused(true)
        // Set before the activity starts, so errors from its first streams also land in crashes.
        RxJavaPlugins.setErrorHandler { crashes += it }
    }

    /** Errors no subscriber handled; on a device each one ends the app. */
    private val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    @After
    fun noCrash() {
        // The reset comes first, so a failing assertion still restores the default handler for
        // later tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }

    /**
     * Builds MainActivity directly, without the first start screen that openMain goes through.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Like waitFor, but lets the main looper clock run so delayed posts (marker removal) happen. */
    private fun settle(condition: () -> Boolean) = waitFor {
        // Each poll moves the looper clock 100 ms while waitFor sleeps 20 ms of real time, so a
        // post delayed by 300 ms runs within three polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun MainActivity.bodyMap() = window.decorView.findBodyMap()!!
    private fun MainActivity.markers() = bodyMap().let { map -> (0 until map.childCount).map { map.getChildAt(it) } }
    private fun MainActivity.markerTexts() = markers().flatMap { it.texts() }
    /**
     * first throws if no marker label starts with text, which fails the test at once.
     */
    private fun MainActivity.marker(text: String) = markers().first { v -> v.texts().any { it.startsWith(text) } }
    private fun MainActivity.title() = findViewById<TextView>(R.id.title).text.toString()

    private fun MainActivity.searchView(): View =
        supportFragmentManager.fragments.filterIsInstance<MuscleSelectFragment>().single().requireView()

    private fun MainActivity.search(term: String) = searchView().find<EditText>()!!.setText(term)

    /**
     * RecyclerView makes item views only during layout, so the list is measured and laid out at
     * 1000 by 2000 pixels first; results below that height are not read.
     */
    private fun MainActivity.results(): List<String> =
        searchView().find<RecyclerView>()!!.let { list ->
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            (0 until list.childCount).flatMap { list.getChildAt(it).texts() }
        }

    /**
     * A missing tab layout gives an empty list, which the tests treat as no pager yet.
     */
    private fun MainActivity.tabs(): List<String> = findViewById<TabLayout>(R.id.tab_layout)
        ?.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }.orEmpty()

    /**
     * Sorting makes the category check independent of marker order; after the tap, only the Biceps
     * marker may remain.
     */
    private fun MainActivity.openArm() {
        settle { markerTexts().sorted() == listOf("Arm", "Leg", "Torso") }
        marker("Arm").performClick()
        settle { markerTexts().size == 1 && markerTexts()[0].startsWith("Biceps") }
    }

    /**
     * The search starts from the root view, so the first SwitchCompat in the window is toggled.
     */
    private fun MainActivity.switchLayer() =
        bodyMap().rootView.find<SwitchCompat>()!!.performClick()

    @Test
    fun bodyMapShowsMarkersOfLayerAndCategory() {
        val main = start()
        main.openArm()
        main.switchLayer()
        settle { main.markerTexts().size == 1 && main.markerTexts()[0].startsWith("Triceps") }
        main.switchLayer()
        settle { main.markerTexts().size == 1 && main.markerTexts()[0].startsWith("Biceps") }
    }

    @Test
    fun searchFindsMusclesByName() {
        val main = start()
        main.openArm() // keeps the arm's muscles locally, which an empty search would list
        main.search("brachii")
        settle { main.results() == listOf("Biceps brachii", "Triceps brachii") }
        main.search("xyz")
        settle { main.results().isEmpty() }
        main.search("brachii")
        settle { main.results().isNotEmpty() }
        main.findViewById<View>(R.id.toolbar_beam).find<ImageView>()!!.performClick() // the close icon
        settle { main.searchView().find<EditText>()!!.text.isEmpty() && main.results().isEmpty() }
    }

    @Test
    fun selectingResultShowsTitleAndDetailPager() {
        val main = start()
        main.search("quadri")
        settle { main.results() == listOf("Quadriceps femoris") }
        main.searchView().find<RecyclerView>()!!.getChildAt(0).performClick()
        settle { main.title() == "Quadriceps femoris" && main.tabs().isNotEmpty() }
        assertEquals(listOf("Squat", "Notes", "Body map"), main.tabs())
    }

    @Test
    fun selectingMarkerShowsTitleAndDetailPager() {
        val main = start()
        main.openArm()
        main.marker("Biceps").performClick()
        settle { main.title() == "Biceps brachii" && main.tabs().isNotEmpty() }
        assertEquals(listOf("Biceps curl", "Notes", "Body map"), main.tabs())
    }

    @Test
    fun unknownUuidGivesErrorAndEmptyPager() {
        val main = start()
        val manager = (main.application as App).di.direct.instance<MuscleManager>()
        assertTrue(manager.getPage("e0000000-0000-4000-8000-00000000ffff").value().isFailure)
        main.supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment_detail_fullscreen, MuscleDetailPagerFragment.newInstance("nope"))
            .commitNow()
        settle { main.findViewById<TabLayout>(R.id.tab_layout) != null }
        // One more second of looper time lets late loads arrive before the test checks that the
        // pager stayed empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), main.tabs())
        assertEquals(main.getString(R.string.full_title), main.title())
    }

    @Test
    fun serverDownShowsWhatWasLoadedBefore() {
        val own = MuscleServer.start(0)
        // Set before start so the app's DI in this test reads this server's url.
        System.setProperty("muc.server.url", own.baseUrl())
        try {
            val main = start()
            main.openArm()
            // With the server gone, the Triceps marker and the search result must come from what
            // opening Arm stored.
            own.stop()
            main.switchLayer()
            settle { main.markerTexts().size == 1 && main.markerTexts()[0].startsWith("Triceps") }
            main.search("bic")
            settle { main.results() == listOf("Biceps brachii") }
        } finally {
            own.stop()
            System.setProperty("muc.server.url", TestServer.server.baseUrl())
        }
    }

}
