/*
 * Resolves a video's cached path against context.filesDir, so uuid.mp4 becomes
 * <filesDir>/uuid.mp4.
 */
package util

import android.content.Context
import app.crawler.CachedVideo
import java.io.File

class ContextUtilImpl(private val context: Context) : ContextUtil {
    override fun buildVideoCachePath(video: CachedVideo): String = File(context.filesDir, video.path).absolutePath
}
