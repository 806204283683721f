package com.draderen.repositories.messaging.model

import com.google.gson.annotations.SerializedName

/**
 * Results of searching for messages
 *
 * @property channels Channels found
 * @property messages Message results
 */
data class SearchResult(
    @SerializedName("channels")
    val channels: List<ChannelResult>,

    @SerializedName("messages")
    val messages: List<MessageResult>
)
