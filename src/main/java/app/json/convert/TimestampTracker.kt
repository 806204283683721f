/*
 * Keeps one shared map from each key to its latest wall-clock millisecond time, guarded by the
 * object's lock.
 */
package app.json.convert

internal object TimestampTracker {
    private val timestamps = mutableMapOf<String, Long>()

    @Synchronized
    public fun recordTimestamp(key: String) {
        // Recording the same key again overwrites its earlier time.
        timestamps[key] = System.currentTimeMillis()
    }

    @Synchronized
    public fun clearTimestamps() {
        timestamps.clear()
    }

    @Synchronized
    public fun snapshot(): List<Pair<String, Long>> = timestamps.toList()
}
