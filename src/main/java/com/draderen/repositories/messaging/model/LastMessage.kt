/*
 * Records a channel's latest message: channel URL, creation time, text, id and sender.
 */
package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Each property pairs its Gson key with PersistedField; an omitted messageId is 0 and an omitted
 * sender null.
 */
data class LastMessage
(@SerializedName("channel_url") @PersistedField val channel_url: String?,
 @SerializedName("created_at") @PersistedField val created_at: Long?,
 @SerializedName("message") @PersistedField val message: String?,
 @SerializedName("messageId") @PersistedField var messageId: Long? = 0L,
 @SerializedName("sender") @PersistedField var sender: User? = null): BaseModel()
