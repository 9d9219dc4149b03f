package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.ResourceLookup
import app.resource.queryRealm
import data.remote.MuscleApi
import q8.b0_2
import q8.b_2
import q8.d_2

class MusclesByCategoryResource(private val api: MuscleApi): ResourceLookup<Marker, List<Page>> {

    override fun get(key: Marker) = queryRealm(

        liveClosure = {
            where(Page::class.java)
                .equalTo("category_uuid", key.readUuid())
                .takeIf { it.count() != 0L }
                ?.findAll()
                ?.map {
                    copyFromRealm(it)
                }
        },

        onEmptyResult = {
            val realm = this
            api.getMusclesByCategory(key.readUuid() ?: "").o(object: d_2<List<Page>> {
                override fun a(call: b_2<List<Page>>, t: Throwable) {}

                override fun b(call: b_2<List<Page>>, response: b0_2<List<Page>>) =
                    response.a()?.let { response ->
                        realm.beginTransaction()
                        // Pages whose readVisible() is false are dropped and never stored.
                        realm.insertOrUpdate(response.filter { it.readVisible() })
                        // This commit runs only when the response has a body.
                        realm.commitTransaction()
                    }.let { Unit }
            })
        }

    )

}
