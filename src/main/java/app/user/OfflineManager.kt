package app.user

import app.broadcast.EventProcessor
import app.chat.main.ApiClient

/**
 * Holds what the chat client needs when it works from its local cache without a connection: its
 * context and the event processor that owns the cache.
 */
internal class OfflineManager(
    @Suppress("unused") private val context: ApiClient,
    @Suppress("unused") private val eventProcessor: EventProcessor,
)
