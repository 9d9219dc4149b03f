/*
 * The four muscle queries, each answered as a Resource: categories, a category's muscles, one page
 * and search.
 */
package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.Resource

interface MuscleManager {
    fun fetchCategories(): Resource<List<Marker>>
    fun fetchMuscles(category: Marker): Resource<List<Page>>
    fun getPage(uuid: String): Resource<Page>
    fun search(term: String): Resource<List<Page>>
}
