/*
 * Nested record held by Member.metadata; all five properties are non-null strings.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class Metadata(
    val branch_id: String,
    val first_name: String,
    val id: String,
    val last_name: String,
    val profile_url: String
)
