package app.media

import app.crawler.CachedImage
import app.crawler.CachedVideo
import app.resource.Resource

/**
 * Gives the images and videos that a sync stored on the device. A failed resource means the
 * media has to come from the server.
 */
interface MediaManager {
    fun cachedImage(uuid: String): Resource<CachedImage>

    fun cachedVideo(uuid: String): Resource<CachedVideo>
}
