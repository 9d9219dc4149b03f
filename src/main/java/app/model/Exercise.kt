/*
 * Describes an exercise that Realm stores and Gson fills from JSON. It is tied to a muscle by UUID
 * and carries its own lists of images and videos. Callers read values through the public getters
 * or the matching read methods. Setters are private, and no method in the class changes a value
 * after construction.
 */
package app.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class Exercise(
        uuid: String?,
        muscleUuid: String,
        title: String,
        description: String?,
        images: RealmList<DetailImage> = RealmList<DetailImage>(),
        videos: RealmList<VideoClip> = RealmList<VideoClip>(),
        visible: Boolean = true
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this(null, "", "", "")

    @SerializedName("uuid")
    var uuid: String? = uuid
        private set

    @SerializedName("muscle_uuid")
    private var muscleUuid: String = muscleUuid

    @SerializedName("title")
    var title: String = title
        private set

    @SerializedName("description")
    var description: String? = description
        private set

    @SerializedName("images")
    var images: RealmList<DetailImage> = images
        private set

    @SerializedName("videos")
    var videos = videos
        private set

    /**
     * The JSON key differs from the property name: Gson fills visible from "isVisible".
     */
    @SerializedName("isVisible")
    var visible: Boolean = visible
        private set

    fun readUuid() = uuid
    fun readTitle() = title
    fun readImages() = images
    fun readVideos() = videos
    fun readDescription() = description
}
