/*
 * The recipient of a push payload and the push template it names.
 */
package com.draderen.careworkerapp.services.firebase.data

data class Recipient(
    val id: String,
    val name: String,
    val push_template: String
)
