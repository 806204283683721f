/*
 * Keeps unsent draft text keyed by channel in tbl_messaging_unsent_message, with each constant
 * naming both the ORMLite column and the Gson key.
 */
package com.draderen.careworkerapp.data_legacy.model.messaging

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.PersistedField
import java.io.Serializable

/**
 * The channel_id column is non-null and channelId defaults to an empty string, while unsentMessage
 * defaults to null.
 */
@DatabaseTable(tableName = "tbl_messaging_unsent_message")
data class UnsentMessage(
        @DatabaseField(columnName = FIELD_CHANNEL_ID, canBeNull = false) @SerializedName(FIELD_CHANNEL_ID) @PersistedField
        val channelId: String? = "",
        @DatabaseField(columnName = FIELD_UNSENT_MESSAGE) @SerializedName(FIELD_UNSENT_MESSAGE) @PersistedField
        val unsentMessage: String? = null) : ACBaseIdDbModel<UnsentMessage>(), Serializable {

    override fun getGenericClass(): Class<UnsentMessage> {
        return UnsentMessage::class.java
    }

    /**
     * Renaming a constant changes the column and the JSON key together.
     */
    companion object {
        const val FIELD_CHANNEL_ID = "channel_id"
        const val FIELD_UNSENT_MESSAGE = "unsent_message"
    }

}
