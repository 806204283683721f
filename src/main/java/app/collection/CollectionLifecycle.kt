package app.collection

/** The state of a message or channel collection; a disposed collection takes no more events. */
enum class CollectionLifecycle {
    DISPOSED
}
