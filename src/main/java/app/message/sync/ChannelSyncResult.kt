/*
 * One synced page: channels, next-page token and whether more pages remain.
 */
package app.message.sync

import app.channel.GroupChannel

data class ChannelSyncResult(val list: List<GroupChannel>, val token: String, val hasNext: Boolean)
