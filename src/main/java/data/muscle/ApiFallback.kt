package data.muscle

import app.resource.Resource
import app.resource.ResourceLookup
import retrofit2.Call

/**
 * Asks the server; when that fails, answers with what was last loaded for the same id.
 */
open class ApiFallback<K, V>(
    private val call: (K) -> Call<V>,
    private val id: (K) -> Any? = { it }
) : ResourceLookup<K, V> {
    private val loaded = mutableMapOf<Any?, V>()

    override fun get(key: K): Resource<V> = Resource {
        runCatching<V> { call(key).execute().body()!! }
            .onSuccess { loaded[id(key)] = it }
            .recoverCatching { error -> loaded[id(key)] ?: throw error }
    }
}
