/*
 * Channel details carried in a push payload, including its unread message count.
 */
package com.draderen.careworkerapp.services.firebase.data

data class Channel(
    val channel_unread_message_count: Int,
    val channel_url: String,
    val custom_type: String,
    val name: String,
)
