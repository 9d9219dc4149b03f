/*
 * Stores one video clip in Realm, parsed from JSON by Gson. It links to a detail by an optional
 * UUID and has a timestamp. Only its UUID can be read.
 */
package app.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class VideoClip(
        uuid: String?,
        detailUuid: String?,
        timestamp: Long
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this(null, null, System.currentTimeMillis())

    @SerializedName("uuid")
    var uuid: String? = uuid
        private set

    @SerializedName("detail_uuid")
    private var detailUuid: String? = detailUuid

    @SerializedName("timestamp")
    private var timestamp = timestamp

    fun readUuid() = uuid
}
