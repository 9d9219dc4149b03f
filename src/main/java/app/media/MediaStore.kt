package app.media

import app.crawler.CachedImage
import app.resource.ResourceLookup
import app.resource.queryRealm

/**
 * Looks up the image bytes that a sync stored under the image's uuid.
 */
class MediaStore : ResourceLookup<String, CachedImage> {
    override fun get(key: String) = queryRealm({
        where(CachedImage::class.java)
            .equalTo("uuid", key)
            .findFirst()
            ?.let { copyFromRealm(it) }
    })
}
