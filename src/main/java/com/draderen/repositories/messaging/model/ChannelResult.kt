/*
 * Maps a channel's JSON keys onto camelCase properties through Gson's SerializedName, keeping its
 * members as ACUser entries alongside SendBird provider metadata.
 */
package com.draderen.repositories.messaging.model

import com.draderen.repositories.messaging.model.sendbirdproviderdata.SendBirdMetaData
import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so a direct constructor call must pass every argument; otherMember
 * and members are nullable.
 */
data class ChannelResult(@SerializedName("channel_type") val channelType: String,
                         @SerializedName("description") val description: String,
                         @SerializedName("icon_url") val iconUrl: String,
                         @SerializedName("id") val id: Int,
                         @SerializedName("name") val name: String,
                         @SerializedName("other_member") val otherMember: ACUser?,
                         @SerializedName("users") val members: List<ACUser>?,
                         @SerializedName("provider_metadata") val providerMetadata: SendBirdMetaData)
