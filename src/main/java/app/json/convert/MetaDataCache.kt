package app.json.convert

/**
 * A key-value store whose entries carry the time of their last change: a write or delete with a
 * timestamp older than the entry's is ignored, so updates that arrive out of order cannot undo
 * newer ones. [updatedAt] is the newest timestamp applied.
 */
class MetaDataCache<K, V> {
    private val values = LinkedHashMap<K, V>()
    private val versions = HashMap<K, Long>()

    @Volatile
    var updatedAt: Long = 0L
        private set

    /** Replaces the whole content with [map] when [ts] is not older than the cache. */
    @Synchronized
    fun insertAll(map: Map<K, V>, ts: Long) {
        if (ts < updatedAt) return
        values.clear()
        versions.clear()
        map.forEach { (k, v) -> values[k] = v; versions[k] = ts }
        updatedAt = ts
    }

    @Synchronized
    fun update(map: Map<K, V>, ts: Long) {
        map.forEach { (k, v) ->
            if (ts >= (versions[k] ?: Long.MIN_VALUE)) {
                values[k] = v
                versions[k] = ts
            }
        }
        if (ts > updatedAt) updatedAt = ts
    }

    @Synchronized
    fun deleteKeys(keys: Collection<K>, ts: Long) {
        keys.forEach { k ->
            if (ts >= (versions[k] ?: Long.MIN_VALUE)) {
                values.remove(k)
                versions[k] = ts
            }
        }
        if (ts > updatedAt) updatedAt = ts
    }

    @Synchronized
    fun getMetaData(): Map<K, V> = LinkedHashMap(values)

    @Synchronized
    override fun toString(): String = "MetaDataCache(values=$values, updatedAt=$updatedAt)"
}
