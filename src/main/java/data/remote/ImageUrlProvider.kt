package data.remote

import app.model.DetailImage

/**
 * Interface to handle dynamic image urls.
 */
interface ImageUrlProvider {
    /**
     * Creates a detailed image url from the given uuid.
     */
    fun buildImageUrl(imageUUID: String): String

    /**
     * Creates a detailed url from the uuid of the given [DetailImage].
     */
    fun buildFullImageUrl(image: DetailImage): String
}
