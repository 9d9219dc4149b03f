/*
 * Implements MuscleManager by giving each call to one of four lookups. Categories use the Unit
 * key, a category's muscles go by marker, a page goes by uuid and search goes by term. The results
 * come back as the lookups return them, with nothing added here.
 */
package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.ResourceLookup

class MuscleLookups(
    private val uuidLookup: ResourceLookup<String, Page>,
    private val markerLookup: ResourceLookup<Marker, List<Page>>,
    private val categoryLookup: ResourceLookup<Unit, List<Marker>>,
    private val searchLookup: ResourceLookup<String, List<Page>>
) : MuscleManager {
    override fun fetchCategories() = categoryLookup[Unit]
    override fun fetchMuscles(category: Marker) = markerLookup[category]
    override fun getPage(uuid: String) = uuidLookup[uuid]
    override fun search(term: String) = searchLookup[term]
}
