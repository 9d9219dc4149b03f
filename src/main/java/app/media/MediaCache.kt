/*
 * Serves stored media by uuid, images from the first lookup and videos from the second, passing
 * each result on unchanged.
 */
package app.media

import app.crawler.CachedImage
import app.crawler.CachedVideo
import app.resource.ResourceLookup

class MediaCache(
    private val image: ResourceLookup<String, CachedImage>,
    private val video: ResourceLookup<String, CachedVideo>
) : MediaManager {
    override fun cachedImage(uuid: String) = image[uuid]

    override fun cachedVideo(uuid: String) = video[uuid]
}
