package messagesend

import app.message.sync.SyncParams

/**
 * Settings of the chat client's background message sync: how many messages one page fetches and
 * how long a failed page request waits before it is tried again.
 */
internal object SdkConfig {
    private const val DEFAULT_FETCH_LIMIT = 100

    /** Milliseconds between two attempts of a failed sync request. */
    val retryDelay: Int = 3000

    fun defaultFetchLimit(): Int = DEFAULT_FETCH_LIMIT

    /**
     * Told when a runner starts and finishes syncing one queued params; exception is the failure
     * that ended the sync, or null.
     */
    interface SyncListener {
        fun onSyncStarted(runner: MessageSyncRunner, params: SyncParams)

        fun onSyncFinished(runner: MessageSyncRunner, params: SyncParams, exception: Exception?)
    }

    /**
     * An event passed to every message sync runner; a runner with nothing to do for it ignores it.
     */
    interface SyncEvent
}
