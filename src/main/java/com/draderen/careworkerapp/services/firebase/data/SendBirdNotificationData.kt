/*
 * Models a chat push payload as a BaseModel, nesting the Channel, Sender and Recipient types from
 * this package. Every field is nullable and defaults to null, so an instance can be built even
 * when keys are missing. Readers must null-check each field before use.
 */
package com.draderen.careworkerapp.services.firebase.data

import com.draderen.core.data.model.BaseModel

data class SendBirdNotificationData(
    val app_id: String? = null,
    val audience_type: String? = null,
    val category: String? = null,
    val channel: Channel? = null,
    val channel_type: String? = null,
    val created_at: Long? = null,
    val custom_type: String? = null,
    val files: List<Any>? = null,
    val mentioned_users: List<Any>? = null,
    val message: String? = null,
    val message_id: Long? = null,
    val push_sound: String? = null,
    val push_title: Any? = null,
    val sender: Sender? = null,
    val recipient: Recipient? = null,
    val session_key: SessionKey? = null,
    val sqs_ts: Long? = null,
    val translations: Translations? = null,
    val type: String? = null,
    val unread_message_count: Int? = null
): BaseModel()
