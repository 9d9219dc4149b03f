/*
 * Loads the Pages of a category from Realm by the marker's uuid and returns them as detached
 * copies. When none are stored, it fetches the category's pages from the API and writes the
 * visible ones in one transaction inside the response callback.
 */
package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm
import data.remote.MuscleApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MusclesByCategoryResource(private val api: MuscleApi): ResourceLookup<Marker, List<Page>> {

    override fun get(key: Marker) = queryRealm(

        liveClosure = {
            where(Page::class.java)
                .equalTo("categoryUuid", key.readUuid())
                .takeIf { it.count() != 0L }
                ?.findAll()
                ?.map {
                    copyFromRealm(it)
                }
        },

        onEmptyResult = {
            val realm = this
            api.getMusclesByCategory(key.readUuid() ?: "").enqueue(object: Callback<List<Page>> {
                override fun onFailure(call: Call<List<Page>>, t: Throwable) {}

                override fun onResponse(call: Call<List<Page>>, response: Response<List<Page>>) =
                    response.body()?.let { response ->
                        realm.beginTransaction()
                        // Only visible pages are inserted or updated, and the begin and commit
                        // pair turns the whole batch into one write.
                        realm.insertOrUpdate(response.filter { it.readVisible() })
                        realm.commitTransaction()
                    }.let { Unit }
            })
        }

    )

}
