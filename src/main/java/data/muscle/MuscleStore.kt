/*
 * Finds one stored page by uuid and returns a detached copy made by copyFromRealm. A missing uuid
 * finds nothing.
 */
package data.muscle

import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm

/**
 * The pages stored in Realm, by uuid.
 */
class MuscleStore : ResourceLookup<String, Page> {
    override fun get(key: String) = queryRealm(
        liveClosure = {
            where(Page::class.java).equalTo("uuid", key).findFirst()?.let { copyFromRealm(it) }
        }
    )
}
