/*
 * Finds a category's pages by category uuid. It then loads each one again by uuid through the
 * store and drops those that come back without a value.
 */
package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm
import app.resource.valueOrNull

/**
 * The stored pages of a category; none stored gives a failure.
 */
class MuscleRepository(private val store: MuscleStore) : ResourceLookup<Marker, List<Page>> {
    /**
     * takeIf turns an empty list into null, which is how having nothing stored is reported.
     */
    override fun get(key: Marker) = queryRealm(
        liveClosure = {
            where(Page::class.java).equalTo("categoryUuid", key.readUuid())
                .findAll()
                .mapNotNull { store[it.uuid].valueOrNull() }
                .takeIf { it.isNotEmpty() }
        }
    )
}
