/*
 * Searches the stored Pages by key, matching the title case-insensitively or the description, and
 * sorts the results by title in ascending order.
 */
package data.muscle

import app.model.Page
import app.resource.Resource
import app.resource.queryRealm
import io.realm.Sort

class MuscleSearchResource: MuscleSearchLookup() {

    override fun get(key: String): Resource<List<Page>>
            = queryRealm(
        liveClosure = {
            if (where(Page::class.java).count() > 0) {
                where(Page::class.java)
                    .let {
                        when {
                            // An empty key applies no filter, so every stored Page is returned.
                            key.isEmpty() -> it
                            else ->
                                it.contains("title", key, io.realm.Case.INSENSITIVE).or()
                                    .contains("description", key)
                        }
                    }
                    .sort("title", Sort.ASCENDING)
                    .findAll()
                    .toList()
                    .toList()
                    .map { copyFromRealm(it) }
            } else {
                // When no Page is stored at all, null is returned rather than an empty list.
                null
            }
        }
    )

}
