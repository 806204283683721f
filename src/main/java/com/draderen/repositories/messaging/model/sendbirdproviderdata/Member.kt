/*
 * Holds one member's state as immutable values: block, mute and online flags, two Long time fields
 * and a nested Metadata record; every property is non-null, and the two friend fields are typed
 * Any.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class Member(
    val friend_discovery_key: Any,
    val friend_name: Any,
    val is_active: Boolean,
    val is_blocked_by_me: Boolean,
    val is_blocking_me: Boolean,
    val is_muted: Boolean,
    val is_online: Boolean,
    val last_seen_at: Long,
    val metadata: Metadata,
    val muted_description: String,
    val muted_end_at: Long,
    val nickname: String,
    val profile_url: String,
    val require_auth_for_profile_image: Boolean,
    val role: String,
    val state: String,
    val user_id: String
)
