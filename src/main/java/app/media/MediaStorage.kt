package app.media

import app.crawler.CachedVideo
import app.resource.ResourceLookup
import app.resource.queryRealm

/**
 * Looks up the video file that a sync stored under the video's uuid.
 */
class MediaStorage : ResourceLookup<String, CachedVideo> {
    override fun get(key: String) = queryRealm({
        where(CachedVideo::class.java)
            .equalTo("uuid", key)
            .findFirst()
            ?.let { copyFromRealm(it) }
    })
}
