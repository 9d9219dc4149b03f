/*
 * Resolves a video UUID to a playable location, preferring the cache path from ContextUtil, and
 * keeps the last playback position.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.media.MediaManager
import app.player.OptionalField
import app.player.toLiveData
import app.player.unwrapOptionals
import app.resource.toObservable
import util.ContextUtil
import data.remote.VideoUrlProvider

class VideoViewModel(
    private val mediaManager: MediaManager,
    private val videoUrlBuilder: VideoUrlProvider,
    private val contextUtil: ContextUtil
) : ViewModel() {

    val videoUUID = OptionalField<String>()

    val videoUrl = videoUUID.optionalSubject.unwrapOptionals().flatMap { uuid ->
        mediaManager.cachedVideo(uuid)
            .toObservable()
            .map { cachedVideo -> contextUtil.buildVideoCachePath(cachedVideo) }
            .onErrorReturn {
                // An error from the cache lookup or path building becomes the remote URL, so this
                // UUID's inner stream emits instead of failing.
                videoUrlBuilder.buildVideoUrl(uuid)
            }
    }
        .toLiveData()

    var lastPosition: Long = 0L

}
