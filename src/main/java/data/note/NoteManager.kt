package data.note

import app.model.MuscleLink
import app.resource.Resource
import app.resource.queryRealm
import java.util.UUID

/**
 * Gives the note of a muscle, creating an empty one on first use. MuscleNoteViewModel saves the
 * edited text back through Realm.
 */
class NoteManager {
    fun getNote(muscleUUID: String): Resource<MuscleLink> = queryRealm(
        liveClosure = {
            where(MuscleLink::class.java)
                .equalTo(MuscleLink.muscleUUIDKey, muscleUUID)
                .findFirst()
                ?.let { copyFromRealm(it) }
        },
        onEmptyResult = {
            executeTransaction {
                it.createObject(MuscleLink::class.java, UUID.randomUUID().toString()).muscleUUID = muscleUUID
            }
        }
    )
}
