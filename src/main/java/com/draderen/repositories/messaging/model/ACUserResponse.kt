/*
 * Wraps one page of ACUser results with its page number and page count.
 */
package com.draderen.repositories.messaging.model

data class ACUserResponse(
    val page: Int,
    val result: List<ACUser>,
    val page_count: Int
)
