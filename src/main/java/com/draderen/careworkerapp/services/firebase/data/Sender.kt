/*
 * The message sender in a push payload; the profile-image auth setting is held as a String.
 */
package com.draderen.careworkerapp.services.firebase.data

data class Sender(
    val id: String,
    val require_auth_for_profile_image: String,
    val name: String,
    val profile_url: String
)
