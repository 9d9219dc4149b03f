package app.links

import app.model.MuscleLink
import app.resource.ResourceLookup
import app.resource.queryRealm

/**
 * The stored link (note) of a muscle; a muscle without one gets a new empty link.
 */
class LinkCache : ResourceLookup<String, MuscleLink> {
    override fun get(key: String) = queryRealm(
        liveClosure = {
            where(MuscleLink::class.java).equalTo(MuscleLink.muscleUUIDKey, key).findFirst()?.let { copyFromRealm(it) }
        },
        onEmptyResult = {
            executeTransaction { it.insertOrUpdate(MuscleLink().apply { muscleUUID = key }) }
        }
    )
}
