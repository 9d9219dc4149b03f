package data.remote

import app.model.DetailImage

/**
 * Creates urls from uuids for image and video instances that were fetched from the muscle server.
 *
 * @param baseUrl The base url of the muscle server.
 */
internal class MediaUrlBuilder(private val baseUrl: String) : ImageUrlProvider, VideoUrlProvider {
    /**
     * baseUrl must end with a slash: base "base/" and uuid "u1" give "base/video/u1".
     */
    override fun buildVideoUrl(videoUUID: String) = "${baseUrl}video/$videoUUID"
    override fun buildFullImageUrl(image: DetailImage): String {
        val detailUuid = image.readUuid()?.let { uuid -> buildImageUrl(uuid) }
        // Throws IllegalArgumentException when the image has no uuid; there is no fallback url.
        return detailUuid ?: throw IllegalArgumentException("Image has to provide" +
                "an uuid to calculate buildFullImageUrl")
    }

    override fun buildImageUrl(imageUUID: String) = "${baseUrl}image/$imageUUID"
}
