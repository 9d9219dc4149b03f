/*
 * Looks up one Page by uuid in Realm and returns a detached copy. When the local query finds
 * nothing, it fetches the page from the network API and stores it in an asynchronous transaction.
 */
package data.muscle

import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm
import data.remote.MuscleApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MuscleByUuidResource(private val api: MuscleApi): ResourceLookup<String, Page> {

    override fun get(key: String) = queryRealm(
        liveClosure = {
            where(Page::class.java)
                .equalTo("uuid", key)
                .findFirst()
                ?.let {
                    // copyFromRealm detaches the object, so it can be used outside this Realm
                    // instance.
                    copyFromRealm(it)
                }
        },
        onEmptyResult = {
            val realm = this
            api.getMuscle(key).enqueue(object: Callback<Page> {
                override fun onFailure(call: Call<Page>, t: Throwable) {}

                override fun onResponse(call: Call<Page>, response: Response<Page>)
                        = response.body()?.let { fetched ->
                            realm.executeTransactionAsync { realm ->
                                when {
                                    // Only pages whose readVisible() is true are written; any
                                    // other page is dropped without a write.
                                    fetched.readVisible() -> realm.insertOrUpdate(fetched)
                                    else -> return@executeTransactionAsync
                                }
                            }
                        }.let { Unit }
            })
        }
    )

}
