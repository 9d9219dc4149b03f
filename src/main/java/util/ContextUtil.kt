package util

import app.crawler.CachedVideo

interface ContextUtil {
    /**
     * The full path of a cached video, whose stored path is relative to filesDir.
     */
    fun buildVideoCachePath(video: CachedVideo): String
}
