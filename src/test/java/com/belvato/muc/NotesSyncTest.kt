/*
 * Robolectric tests of per-muscle notes, of syncing server data into Realm and files, of a failed
 * sync and its retry, and of fullscreen photo and video taken from the server or from synced data.
 * Muscles are chosen by pushing pages into MuscleSelectionViewModel rather than by tapping, and
 * sync progress is collected from SyncViewModel's status subject. Stored state is checked in the
 * default Realm and the files directory, and media are compared byte for byte with the placeholder
 * files.
 */
package com.belvato.muc

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.crawler.CachedImage
import app.crawler.CachedVideo
import app.model.Marker
import app.model.MuscleLink
import app.model.Page
import app.muscle.detail.MuscleFragment
import app.muscle.detail.MuscleInfoFragment
import app.muscle.detail.PhotoFragment
import app.muscle.detail.VideoFragment
import app.player.Optional
import app.viewmodel.ImageViewModel
import app.viewmodel.MuscleSelectionViewModel
import app.viewmodel.SyncViewModel
import app.viewmodel.VideoViewModel
import data.muscle.MuscleManager
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.MuscleServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotesSyncTest {
    /**
     * Fixed uuids of the test server's data, used to select muscles and media without tapping.
     */
    private val biceps = "e0000000-0000-4000-8000-000000000001"
    private val triceps = "e0000000-0000-4000-8000-000000000002"
    private val bicepsImage = "a0000000-0000-4000-8000-000000000001"
    private val bicepsVideo = "b0000000-0000-4000-8000-000000000001"
    /**
     * Read relative to the working directory; synced media must equal these bytes exactly.
     */
    private val png = File("stubs/server/placeholder.png").readBytes()
    private val mp4 = File("stubs/server/placeholder.mp4").readBytes()

    @Before
    fun server() {
        TestServer.server
    }

    @Test
    fun notesAreSavedPerMuscleAndReadBack() {
        val main = openMain()
        main.notesOf(biceps).setText("Keep the elbows still")
        pass(600)
        main.notesOf(triceps).setText("Push down slowly")
        pass(600)
        // Each note is read from Realm and again from a reopened input, so both notes must be kept
        // under their own muscle.
        assertEquals("Keep the elbows still", storedNote(biceps))
        assertEquals("Push down slowly", storedNote(triceps))
        assertEquals("Keep the elbows still", main.notesOf(biceps).text.toString())
        assertEquals("Push down slowly", main.notesOf(triceps).text.toString())
    }

    @Test
    fun untouchedNoteIsEmpty() {
        val main = openMain()
        assertEquals("", main.notesOf(biceps).text.toString())
        pass(600)
        assertEquals("", storedNote(biceps).orEmpty())
        // Opening the notes page creates exactly one row for the muscle; orEmpty above accepts a
        // null text as well as an empty one.
        assertEquals(1L, realm { where(MuscleLink::class.java).equalTo(MuscleLink.muscleUUIDKey, biceps).count() })
    }

    @Test
    fun syncStoresServerDataAndMediaFiles() {
        val main = openMain()
        val shown = main.sync()
        main.waitForStatus(main.getString(R.string.finished))
        val steps = listOf(R.string.fetching_muscles_of_category_prefix, R.string.fetching_images_of_category_prefix,
            R.string.fetching_vidoes_of_category_prefix)
        // There is one muscles, one images and one videos step for each of Arm, Torso and Leg, in
        // this order, which gives 1 + 3 * 3 + 1 = 11 texts.
        val expected = listOf("Arm", "Torso", "Leg").flatMap { category -> steps.map { main.getString(it).format(category) } }
        assertEquals(listOf(main.getString(R.string.fetching_categories)) + expected + main.getString(R.string.finished), shown)
        realm {
            assertEquals(3L, where(Marker::class.java).count())
            assertEquals(6L, where(Page::class.java).count())
            val images = where(CachedImage::class.java).findAll()
            assertEquals(6, images.size)
            images.forEach { assertArrayEquals(png, it.image) }
            val videos = where(CachedVideo::class.java).findAll()
            assertEquals(6, videos.size)
            // Images are compared as bytes held in Realm, and videos as files at their stored path
            // under filesDir.
            videos.forEach { assertArrayEquals(mp4, File(main.filesDir, it.path).readBytes()) }
        }
    }

    @Test
    fun failedSyncShowsFailureAndRetryStartsAgain() {
        // The app reads muc.server.url when its DI is built, so the crawler keeps this server's url.
        val own = MuscleServer.start(0)
        // The port is kept so the restarted server answers at the url the app's DI already holds.
        val port = own.port()
        System.setProperty("muc.server.url", own.baseUrl())
        var again: MuscleServer? = null
        try {
            val main = openMain()
            // Stopped after the app started and before the sync, so the sync's first request
            // fails.
            own.stop()
            val shown = main.sync()
            // failed_prefix is a format string; only the part before %s is fixed, so only that
            // part is matched.
            val failed = main.getString(R.string.failed_prefix).substringBefore("%s")
            waitFor { main.window.decorView.texts().any { it.startsWith(failed) } }
            again = MuscleServer.start(port)
            // Dropping the failed run's texts makes first() the retry's opening step; the
            // subscription from sync keeps collecting.
            shown.clear()
            main.syncIcon().performClick()
            main.waitForStatus(main.getString(R.string.finished))
            assertEquals(main.getString(R.string.fetching_categories), shown.first())
        } finally {
            again?.stop()
            System.setProperty("muc.server.url", TestServer.server.baseUrl())
        }
    }

    @Test
    fun fullscreenMediaOpensPhotoAndVideoFromServer() {
        // Nothing is synced yet, so the image and video urls must point at the server and no image
        // bytes are set.
        val main = openMain()
        val photo = main.openMedia(image = bicepsImage)
        assertEquals("Biceps brachii", photo.title)
        assertEquals("Biceps curl", photo.supportActionBar?.subtitle)
        assertTrue(photo.mediaFragment() is PhotoFragment)
        val image = ViewModelProvider(photo)[ImageViewModel::class.java]
        val url = TestServer.server.baseUrl()
        waitFor { image.imageUrl.get() != null }
        pass(10)
        // The url is the base url followed by image/ and the uuid, so the base url must end with a
        // slash.
        assertEquals("${url}image/$bicepsImage", image.imageUrl.get())
        assertNull(image.image.get())
        assertEquals(View.VISIBLE, (photo.mediaFragment() as PhotoFragment).binding.photoView.visibility)
        val video = main.openMedia(video = bicepsVideo)
        assertTrue(video.mediaFragment() is VideoFragment)
        val videoModel = ViewModelProvider(video)[VideoViewModel::class.java]
        waitFor { videoModel.videoUrl.get() != null }
        assertEquals("${url}video/$bicepsVideo", videoModel.videoUrl.get())
    }

    @Test
    fun syncedMediaIsUsedOffline() {
        val main = openMain()
        val shown = main.sync()
        // A full sync gets 30 s of real time rather than waitFor's default 10 s.
        waitFor(30_000) { shown.lastOrNull() == main.getString(R.string.finished) }
        pass(10)
        val image = ViewModelProvider(main.openMedia(image = bicepsImage))[ImageViewModel::class.java]
        waitFor { image.image.get() != null }
        assertArrayEquals(png, image.image.get())
        val video = ViewModelProvider(main.openMedia(video = bicepsVideo))[VideoViewModel::class.java]
        waitFor { video.videoUrl.get() != null }
        // Offline, the video url is a file under filesDir named after the video uuid.
        assertEquals(File(main.filesDir, "$bicepsVideo.mp4").absolutePath, video.videoUrl.get())
    }

    /**
     * Moves the main looper clock by millis, running every post that falls due in that span.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun <T> realm(block: Realm.() -> T): T = Realm.getDefaultInstance().use { it.block() }

    private fun noteRow(muscle: String) =
        realm { where(MuscleLink::class.java).equalTo(MuscleLink.muscleUUIDKey, muscle).findFirst() }

    private fun storedNote(muscle: String) = noteRow(muscle)?.text

    /** Selects the muscle as the body map does and gives the note input of its notes page. */
    private fun MainActivity.notesOf(muscle: String): EditText {
        // The selection stream is fed the manager's page for the uuid; getOrThrow throws if the
        // page failed to load.
        val page = direct.instance<MuscleManager>().getPage(muscle).value().getOrThrow()
        ViewModelProvider(this)[MuscleSelectionViewModel::class.java].selectedMuscle.onNext(Optional.of(page))
        var notes: MuscleFragment? = null
        // Waits for the added fullscreen detail's MuscleFragment for this uuid, once it has a
        // view, and for the note row that NoteManager creates.
        waitFor {
            notes = supportFragmentManager.findFragmentByTag("Fullscreen Detail")?.takeIf { it.isAdded }
                ?.childFragmentManager?.fragments?.filterIsInstance<MuscleFragment>()
                ?.firstOrNull { it.view != null && it.requireArguments().getString("--x-MUSCLE-UUID") == muscle }
            notes != null && noteRow(muscle) != null
        }
        pass(10)
        return notes!!.binding.noteInput
    }

    private fun MainActivity.syncView() =
        supportFragmentManager.fragments.filterIsInstance<MuscleInfoFragment>().single().requireView()

    private fun MainActivity.syncIcon() = syncView().all().filterIsInstance<ImageView>().first()

    /**
     * single requires exactly one text view in the sync view and throws otherwise.
     */
    private fun MainActivity.statusText() = syncView().all().filterIsInstance<TextView>().single().text.toString()

    /** Binding updates come with display frames, so the clock is moved on while waiting. */
    private fun MainActivity.waitForStatus(text: String) = waitFor(30_000) { pass(20); statusText() == text }

    /** Starts a sync from the sync icon and gives every progress text the sync view model gets from then on. */
    private fun MainActivity.sync(): MutableList<String> {
        // Subscribes before the click so the first progress text is kept; empty progress values
        // are skipped.
        val shown = mutableListOf<String>()
        val fragment = supportFragmentManager.fragments.filterIsInstance<MuscleInfoFragment>().single()
        ViewModelProvider(fragment)[SyncViewModel::class.java].toggleStatus.optionalSubject
            .subscribe { it.getOrNull()?.let { progress -> shown.add(progress.message) } }
        syncIcon().performClick()
        return shown
    }

    private fun MainActivity.openMedia(image: String? = null, video: String? = null): FullscreenMediaActivity {
        FullscreenMediaActivity.start(this, "Biceps brachii", "Biceps curl", image, video)
        // Pulls started intents until none is left and keeps the last one, so intents left from
        // earlier starts are dropped.
        val intent = generateSequence { shadowOf(this).nextStartedActivity }.last()
        return Robolectric.buildActivity(FullscreenMediaActivity::class.java, intent).setup().get()
    }

    private fun FullscreenMediaActivity.mediaFragment() = supportFragmentManager.findFragmentById(R.id.container_fragment)
}
