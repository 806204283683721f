package com.draderen.repositories.messaging.model

import com.google.gson.annotations.SerializedName

/**
 * Response when searching for messages
 *
 * @property totalCount Total count of messages
 * @property result Search result
 * @property next Key for next set of messages
 */
data class SearchMessagesResponse(
    @SerializedName("total_count")
    var totalCount: Int,

    @SerializedName("result")
    var result: SearchResult,

    @SerializedName("next_page")
    var next: String
)
