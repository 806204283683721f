package channel.cache

/**
 * What a shutdown of the chat client's local caching clears: nothing, the in-memory caches, the
 * database, or both.
 */
enum class CacheClearMode {
    NONE,
    MEMORY_ONLY,
    DB_ONLY,
    DB_AND_MEMORY
}
