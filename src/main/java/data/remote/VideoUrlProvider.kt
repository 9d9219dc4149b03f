package data.remote

/**
 * Interface to handle dynamic video urls.
 */
interface VideoUrlProvider {
    /**
     * Creates a video url from the given uuid.
     */
    fun buildVideoUrl(videoUUID: String): String
}
