/*
 * Narrows a channel list to the entries a search result points at, matching urls without regard to
 * case. Message hits come first, each adding a copy of its channel with that hit as last message;
 * channel hits follow and add the unchanged channel only if it is not yet present and its title
 * contains the query.
 */
package app.messaging.mapper

import com.draderen.core.util.DateUtil
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.LastMessage
import com.draderen.repositories.messaging.model.MessageResult
import com.draderen.repositories.messaging.model.SearchResult

/**
 * A null result yields an empty list, hits whose url is not in list are dropped, and a channel
 * matched by two messages appears twice.
 */
fun filterBySearchResult(list: List<Channel>, result: SearchResult?, query: String): List<Channel> {
    val filteredChannels = mutableListOf<Channel>()

    // Process messages first to prioritize message matches
    result?.messages?.forEach { message ->
        list.find { it.channel_url.equals(message.channel.providerMetadata.channel_url, ignoreCase = true) }
            ?.copy(last_message = toSearchLastMessage(message))?.let {
                filteredChannels.add(it)
            }
    }

    // Process channels and add if title matches query
    result?.channels?.forEach { channelResult ->
        list.find { it.channel_url.equals(channelResult.providerMetadata.channel_url, ignoreCase = true) }
            ?.let { channel ->
                if (filteredChannels.none { it.channel_url == channel.channel_url }) { // Prevent duplicates
                    if (channel.title().contains(query, ignoreCase = true)) {
                        filteredChannels.add(channel)
                    }
                }
            }
    }

    return filteredChannels
}

/**
 * created_at is null whenever parseIsoDate returns null for the createdAt text.
 */
fun toSearchLastMessage(result: MessageResult): LastMessage {
    return LastMessage(
        channel_url = result.channel.providerMetadata.channel_url,
        created_at = DateUtil.parseIsoDate(result.createdAt)?.time,
        message = result.message,
        messageId = result.messageId,
        sender = result.user.toUser()
    )
}
