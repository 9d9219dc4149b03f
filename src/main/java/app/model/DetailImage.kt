/*
 * Holds one image record that Realm stores and Gson reads from JSON. It links to a detail by UUID
 * and carries an aspect ratio and a timestamp. Only its UUID can be read from outside the class.
 */
package app.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class DetailImage(
        uuid: String?,
        detailUuid: String,
        aspectRatio: Float,
        timestamp: Long
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this(null, "", 0f, System.currentTimeMillis())

    @SerializedName("uuid")
    var uuid: String? = uuid
        private set

    @SerializedName("detail_uuid")
    private var detailUuid: String = detailUuid

    @SerializedName("aspect_ratio")
    private var aspectRatio = aspectRatio

    @SerializedName("timestamp")
    private var timestamp: Long = timestamp

    fun readUuid() = uuid
}
