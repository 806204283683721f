/*
 * Paged channel list response: page index, page_count and a ChannelTypeResponse result.
 */
package com.draderen.repositories.messaging.model

data class ChannelListResponse(
    val page: Int,
    val page_count: Int,
    val result: ChannelTypeResponse
)
