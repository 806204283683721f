/*
 * Immutable value describing a channel: its URL, cover image, name, creation time, member count
 * and maximum message length.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class ChannelObj(
    val channel_url: String,
    val cover_url: String,
    val created_at: Long,
    val custom_type: String,
    val data: String,
    val max_length_message: Int,
    val member_count: Int,
    val name: String
)
