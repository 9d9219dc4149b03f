package app.crawler

import io.realm.RealmObject

/**
 * The bytes of a downloaded image, keyed by the image's uuid.
 */
open class CachedImage(
        uuid: String,
        image: ByteArray
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this("", ByteArray(0))

    var uuid: String = uuid
        private set

    var image: ByteArray = image
        private set
}
