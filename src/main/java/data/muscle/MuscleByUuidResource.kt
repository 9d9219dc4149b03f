package data.muscle

import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm
import data.remote.MuscleApi
import q8.b0_2
import q8.b_2
import q8.d_2

/**
 * Looks up one page by its uuid and, when none is stored, fetches it from the API.
 */
class MuscleByUuidResource(private val api: MuscleApi): ResourceLookup<String, Page> {

    override fun get(key: String) = queryRealm(
        liveClosure = {
            where(Page::class.java)
                .equalTo("uuid", key)
                .findFirst()
                ?.let {
                    // An unmanaged copy stays usable after this realm instance is closed.
                    copyFromRealm(it)
                }
        },
        onEmptyResult = { muscle ->
            val realm = this
            api.getMuscle(key).o(object: d_2<Page> {
                // A failed request is dropped and nothing is written.
                override fun a(call: b_2<Page>, t: Throwable) {}

                override fun b(call: b_2<Page>, response: b0_2<Page>)
                        = response.a()?.let { fetched ->
                            realm.executeTransactionAsync { realm ->
                                when {
                                    // The fetched page is stored only when readVisible() is true;
                                    // otherwise the transaction commits with no change.
                                    muscle.readVisible() -> realm.insertOrUpdate(fetched)
                                    else -> return@executeTransactionAsync
                                }
                            }
                        }.let { Unit }
            })
        }
    )

}
