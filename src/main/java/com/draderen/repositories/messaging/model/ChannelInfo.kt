package com.draderen.repositories.messaging.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the sendbird channel url as channelUrl and the sm channel id as channelId.
 */

data class ChannelInfo (
    @SerializedName(CHANNEL_URL)
    var channelUrl: String? = null,
    @SerializedName(CHANNEL_ID)
    val channelId: Int? = null,
): Serializable {
    /**
     * These keys must match the payload names, or the fields stay null.
     */
    companion object {
        const val CHANNEL_ID = "sm_channel_id"
        const val CHANNEL_URL = "sendbird_channel_url"
    }
}
