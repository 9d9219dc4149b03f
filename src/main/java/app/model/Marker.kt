/*
 * Represents a marker that Realm stores and Gson parses from JSON. It holds a title, an optional
 * short title, a description, x/y coordinates and a visibility flag. Every property except the
 * description has a read-only getter and a matching read method.
 */
package app.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class Marker(
        uuid: String?,
        title: String,
        shortTitle: String?,
        description: String?,
        posX: Float,
        posY: Float,
        visible: Boolean
) : RealmObject() {
    // No-argument constructor for Realm
    constructor() : this(null, "", null, null, 0.0f, 0.0f, true)

    @SerializedName("uuid")
    var uuid: String? = uuid
        private set

    @SerializedName("title")
    var title: String = title
        private set

    @SerializedName("short_title")
    var shortTitle: String? = shortTitle
        private set

    /**
     * The description has no getter or read method, so code outside the class cannot read it.
     */
    @SerializedName("description")
    private var description: String? = description

    /**
     * Gson maps the JSON keys "x" and "y" onto posX and posY.
     */
    @SerializedName("x")
    var posX: Float = posX
        private set

    @SerializedName("y")
    var posY: Float = posY
        private set

    @SerializedName("isVisible")
    var visible: Boolean = visible
        private set

    fun readUuid() = uuid
    fun readTitle() = title
    fun readShortTitle() = shortTitle
    fun readPosX() = posX
    fun readPosY() = posY
    fun readVisible() = visible
}
