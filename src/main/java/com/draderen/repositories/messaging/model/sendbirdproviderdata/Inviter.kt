/*
 * Carries the same user fields as CreatedBy, plus an attached Metadata value.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class Inviter(
    val metadata: Metadata,
    val nickname: String,
    val profile_url: String,
    val require_auth_for_profile_image: Boolean,
    val user_id: String
)
