package app.message.sync

/**
 * What queued a message sync: the collection being built, a fetch that returned messages, or the
 * collection being disposed. The runner picks its sync for the params by this value.
 */
internal enum class FlagLoadTask {
    CONSTRUCTOR,
    FETCH,
    DISPOSE,
}
