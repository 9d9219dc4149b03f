/*
 * Turns an image UUID set on imageUUID into two LiveData streams: a URL from the ImageUrlProvider,
 * and the bytes of that image as returned by the MediaManager cache lookup.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.crawler.CachedImage
import app.media.MediaManager
import app.player.OptionalField
import app.player.onErrorEmpty
import app.player.toLiveData
import app.player.unwrapOptionals
import app.resource.toObservable
import data.remote.ImageUrlProvider

class ImageViewModel(
    val mediaManager: MediaManager,
    val imageUrlBuilder: ImageUrlProvider
) : ViewModel() {

    val imageUUID = OptionalField<String>()

    val imageUrl = imageUUID.optionalSubject.unwrapOptionals()
        .map { imageUrlBuilder.buildImageUrl(it) }
        .toLiveData()

    val image = imageUUID.optionalSubject.unwrapOptionals()
        .flatMap { mediaManager.cachedImage(it).toObservable() }
        .map(ImageBytesMapper)
        .onErrorEmpty()
        .toLiveData()

    /**
     * Named mapper that pulls the raw byte array out of each CachedImage the cache lookup emits.
     */
    private object ImageBytesMapper : (CachedImage) -> ByteArray {
        override fun invoke(it: CachedImage) = it.image
    }

}
