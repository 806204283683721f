/*
 * Holds one channel's metadata as a single value object, combining nested types such as
 * ChannelObj, Member, Inviter and LastMessage with flags, counts, strings and timestamps, all
 * declared non-nullable so every value must be supplied at construction.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

import com.draderen.repositories.messaging.model.LastMessage

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. The
 * delivery_receipt and read_receipt HashMaps stay mutable, so changing their entries later changes
 * this object's equality and hash. Any copy made with copy shares those maps.
 */
data class SendBirdMetaData(
    val channel: ChannelObj,
    val channel_url: String,
    val count_preference: String,
    val cover_url: String,
    val created_at: Long,
    val created_by: CreatedBy,
    val custom_type: String,
    val data: String,
    val delivery_receipt: HashMap<String, String>,
    val disappearing_message: DisappearingMessage,
    val freeze: Boolean,
    val hidden_state: String,
    val ignore_profanity_filter: Boolean,
    val invited_at: Long,
    val inviter: Inviter,
    val is_access_code_required: Boolean,
    val is_broadcast: Boolean,
    val is_created: Boolean,
    val is_discoverable: Boolean,
    val is_distinct: Boolean,
    val is_ephemeral: Boolean,
    val is_hidden: Boolean,
    val is_muted: Boolean,
    val is_public: Boolean,
    val is_push_enabled: Boolean,
    val is_super: Boolean,
    val joined_member_count: Int,
    val joined_ts: Int,
    val last_message: LastMessage,
    val max_length_message: Int,
    val member_count: Int,
    val member_state: String,
    val members: List<Member>,
    val message_survival_seconds: Int,
    val my_role: String,
    val name: String,
    val operators: List<Any>,
    val push_trigger_option: String,
    val read_receipt: HashMap<String, String>,
    val sms_fallback: SmsFallback,
    val ts_message_offset: Int,
    val unread_mention_count: Int,
    val unread_message_count: Int,
    val user_last_read: Long
)
