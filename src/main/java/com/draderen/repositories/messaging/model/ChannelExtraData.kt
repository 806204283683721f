/*
 * Holds the extra channel JSON parsed from Channel.data; each field accepts a long or short key,
 * such as "channel_type" or "type", and defaults to an empty string.
 */
package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ChannelExtraData(

    @SerializedName(value = "channel_type", alternate = ["type"])
    @PersistedField
    val type: String = "",

    @SerializedName(value = "channel_name", alternate = ["name"])
    @PersistedField
    val name: String = "",

    @SerializedName(value = "channel_id", alternate = ["id"])
    @PersistedField
    val channelId: String = ""

) : BaseModel()
