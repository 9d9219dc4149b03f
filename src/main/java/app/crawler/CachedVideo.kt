package app.crawler

import io.realm.RealmObject

/**
 * A downloaded video, keyed by the video's uuid. path is the file name inside the app's files dir.
 */
open class CachedVideo(
        uuid: String,
        path: String
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this("", "")

    var uuid: String = uuid
        private set

    var path: String = path
        private set
}
