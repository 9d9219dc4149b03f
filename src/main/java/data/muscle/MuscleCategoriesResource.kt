package data.muscle

import app.model.Marker
import app.resource.ResourceLookup
import app.resource.queryRealm
import data.remote.MuscleApi

/**
 * The stored categories; when none are stored they are fetched and stored for the next lookup; a failed fetch finds none.
 */
class MuscleCategoriesResource(private val api: MuscleApi) : ResourceLookup<Unit, List<Marker>> {
    override fun get(key: Unit) = queryRealm(
        liveClosure = {
            where(Marker::class.java).findAll().takeIf { it.isNotEmpty() }?.map { copyFromRealm(it) }
        },
        onEmptyResult = {
            runCatching { api.getCategories().execute().body() }.getOrNull()?.let { categories ->
                executeTransaction { it.insertOrUpdate(categories.filter { category -> category.readVisible() }) }
            }
        }
    )
}
