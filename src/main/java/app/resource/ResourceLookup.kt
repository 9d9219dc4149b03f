/*
 * Defines key-to-Resource lookups that fail by default and can be chained with withFallback.
 */
package app.resource

interface ResourceLookup<K, V> {
    operator fun get(key: K): Resource<V> = failure(Throwable("No Value found!"))
}

infix fun <K, V> ResourceLookup<K, V>.withFallback(other: ResourceLookup<K, V>): ResourceLookup<K, V> =
    object : ResourceLookup<K, V> {
        // The first lookup is evaluated right away; any failure, including the default one, defers
        // to other.
        override fun get(key: K): Resource<V> =
            this@withFallback[key].valueOrNull()?.let { success(it) } ?: other[key]
    }
