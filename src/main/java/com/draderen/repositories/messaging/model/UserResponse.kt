/*
 * Holds one page of a user listing together with its page number and total page count.
 */
package com.draderen.repositories.messaging.model

data class UserResponse(
    val page: Int,
    val users: List<User>,
    val page_count: Int
)
