package app.resource

interface ResourceLookup<K, V> {
    /**
     * Default get fails for every key; implementations override to supply values.
     */
    operator fun get(key: K): Resource<V> = failure(Throwable("No Value found!"))
}
