/*
 * Maps each query order to the LocalCacheStore key names for its change-log token, synced query
 * token and synced URL list. Only LATEST_LAST_MESSAGE and CHANNEL_NAME_ALPHABETICAL have keys of
 * their own.
 */
package app.broadcast

import channelquery.QueryOrder

object SyncKeys {
    fun getChangelogTokenKey(order: QueryOrder): String = changelogTokenKey(order)
    fun getSyncedUrlsKey(order: QueryOrder): String = syncedUrlsKey(order)

    private fun changelogTokenKey(order: QueryOrder): String {
        // Every other order, METADATA_VALUE_ALPHABETICAL included, falls to the chronological key,
        // so those orders share one stored value.
        return when (order) {
            QueryOrder.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
            QueryOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
            else -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
        }
    }

    fun syncedTokenKey(order: QueryOrder): String {
        return when (order) {
            QueryOrder.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE"
            QueryOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL"
            else -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL"
        }
    }

    private fun syncedUrlsKey(order: QueryOrder): String {
        return when (order) {
            QueryOrder.LATEST_LAST_MESSAGE -> "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
            QueryOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"
            else -> "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
        }
    }
}
