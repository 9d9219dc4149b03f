/*
 * Models a page that Realm stores and Gson fills from JSON. A page belongs to a category by UUID
 * and sits at x/y coordinates on a numbered layer. It holds a list of exercises under the JSON key
 * "details", plus a visibility flag. Every property except the description has a public getter and
 * a read method.
 */
package app.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class Page(
        uuid: String,
        categoryUuid: String,
        title: String,
        shortTitle: String?,
        description: String?,
        posX: Float,
        posY: Float,
        layer: Int = 0,
        details: RealmList<Exercise> = RealmList<Exercise>(),
        visible: Boolean = true
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this("", "", "", null, null, 0.0f, 0.0f)

    @SerializedName("uuid")
    var uuid: String = uuid
        private set

    @SerializedName("category_uuid")
    var categoryUuid: String = categoryUuid
        private set

    @SerializedName("title")
    var title: String = title
        private set

    @SerializedName("short_title")
    var shortTitle: String? = shortTitle
        private set

    @SerializedName("description")
    private var description: String? = description

    @SerializedName("x")
    var posX: Float = posX
        private set

    @SerializedName("y")
    var posY: Float = posY
        private set

    /**
     * Layer is 0 when a caller leaves it out of the constructor.
     */
    @SerializedName("layer")
    var layer: Int = layer
        private set

    /**
     * The JSON key "details" fills a list of Exercise objects.
     */
    @SerializedName("details")
    var details: RealmList<Exercise> = details
        private set

    @SerializedName("isVisible")
    var visible: Boolean = visible
        private set

    fun readUuid() = uuid
    fun readCategoryUuid() = categoryUuid
    fun readTitle() = title
    fun readShortTitle() = shortTitle
    fun readPosX() = posX
    fun readPosY() = posY
    fun readLayer() = layer
    fun readDetails() = details
    fun readVisible() = visible
}
