/*
 * Realm object pairing a muscle UUID with text; muscleUUIDKey holds that field's name as a string.
 */
package app.model

import io.realm.RealmObject

open class MuscleLink : RealmObject() {
    companion object {
        val muscleUUIDKey = "muscleUUID"
    }

    private var uuid: String? = null

    var muscleUUID: String? = null

    var text: String? = null
}
