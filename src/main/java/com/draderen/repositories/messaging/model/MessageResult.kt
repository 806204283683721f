package com.draderen.repositories.messaging.model

import com.draderen.repositories.messaging.model.sendbirdproviderdata.SendBirdMetaData
import com.google.gson.annotations.SerializedName

/**
 * A single message, as found in message search results.
 *
 * @property user User who sent the message
 * @property message Message text
 * @property createdAt Created date
 * @property messageId ID
 * @property channel Channel the message is contained in
 * @property providerMetadata SendBird specific data
 */
data class MessageResult(
    @SerializedName("user")
    var user: ACUser,

    @SerializedName("message")
    var message: String,

    @SerializedName("created_at")
    var createdAt: String,

    @SerializedName("message_id")
    var messageId: Long,

    @SerializedName("channel")
    var channel: ChannelResult,

    @SerializedName("provider_metadata")
    var providerMetadata: SendBirdMetaData
)
