/*
 * Immutable user record with an id, a nickname, a profile image URL and whether that image
 * requires authentication.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class CreatedBy(
    val nickname: String,
    val profile_url: String,
    val require_auth_for_profile_image: Boolean,
    val user_id: String
)
