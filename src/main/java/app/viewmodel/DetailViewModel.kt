/*
 * Turns one muscle page into lazily built streams for a detail screen. The page is fetched and
 * narrowed to the detail whose uuid matches. That detail's first image supplies image bytes and an
 * image URL, and its first video supplies a playable location. Clicks on images or videos become
 * the uuid of that first media item, for fullscreen use. Call setUuids before any lazy property is
 * first read.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.player.ClickHandler
import app.player.mapNotNull
import app.player.onErrorEmpty
import app.player.toLiveData
import app.player.unwrapOptionals
import app.resource.toObservable
import data.muscle.MuscleManager
import io.reactivex.rxjava3.core.Observable
import data.remote.ImageUrlProvider
import data.remote.VideoUrlProvider
import app.media.MediaManager
import util.ContextUtil

class DetailViewModel(
        private val muscleManager: MuscleManager,
        private val mediaManager: MediaManager,
        private val imageUrlBuilder: ImageUrlProvider,
        private val videoUrlBuilder: VideoUrlProvider,
        private val contextUtil: ContextUtil
) : ViewModel() {

    val muscle by lazy {
        muscleManager.getPage(muscleUUID)
    }

    /**
     * Flattens the page's details and keeps only those whose uuid equals detailUUID, so a detail
     * uuid with no match emits nothing.
     */
    val detail by lazy {
        muscle.toObservable()
                .flatMap { Observable.fromIterable(it.readDetails()) }
                .filter { it.readUuid() == detailUUID }
                .toLiveData()
    }

    val imagesClicks = ClickHandler()

    /**
     * A detail with no images, or a first image with no uuid, produces no bytes.
     */
    val imageBytes by lazy {
        detail.optionalSubject
                .unwrapOptionals()
                .mapNotNull { it.readImages().firstOrNull() }
                .mapNotNull { it.readUuid() }
                .flatMap { mediaManager.cachedImage(it).toObservable() }
                .map { it.image }
                .onErrorEmpty()
                .toLiveData()
    }

    /**
     * Built at construction but reads detail only when a click arrives, so uuids set after
     * construction still apply.
     */
    val imageFullscreenUrl = imagesClicks.observeClicks()
            .flatMap { detail.optionalSubject }
            .unwrapOptionals()
            .mapNotNull { it.readImages().firstOrNull()?.readUuid() }

    val imageUrl by lazy {
        detail.optionalSubject
                .unwrapOptionals()
                .mapNotNull { it.readImages().firstOrNull() }
                .mapNotNull { it.readUuid() }
                .map { imageUrlBuilder.buildImageUrl(it) }
                .toLiveData()
    }

    val videosClicks = ClickHandler()

    /**
     * Any error from cachedVideo switches to the remote URL for the same uuid instead of failing
     * the stream.
     */
    val videoUrl by lazy {
        detail.optionalSubject
                .unwrapOptionals()
                .mapNotNull { it.readVideos().firstOrNull() }
                .mapNotNull { it.readUuid() }
                .flatMap { uuid ->
                    // Prefer the locally cached video, fall back to the remote URL
                    mediaManager.cachedVideo(uuid).toObservable()
                            .map { contextUtil.buildVideoCachePath(it) }
                            .onErrorReturn { videoUrlBuilder.buildVideoUrl(uuid) }
                }
                .toLiveData()
    }

    val videoFullscreenUrl = videosClicks.observeClicks()
            .flatMap { detail.optionalSubject }
            .unwrapOptionals()
            .mapNotNull { it.readVideos().firstOrNull()?.readUuid() }

    /**
     * Reading either uuid before setUuids throws UninitializedPropertyAccessException.
     */
    private lateinit var muscleUUID: String
    private lateinit var detailUUID: String

    /**
     * Once muscle or detail has been read, later calls leave the already computed lazy values
     * unchanged.
     */
    fun setUuids(muscleUUID: String, detailUUID: String) {
        this.muscleUUID = muscleUUID
        this.detailUUID = detailUUID
    }

}
