/*
 * Keeps a messaging session's token, app and user identifiers, provider and expiry as a row in
 * tbl_messaging_session. Each property carries the same name as its ORMLite column and its Gson
 * JSON key, so one instance maps both the payload and the stored row. smId is the only property
 * without @PersistedField. isExpired checks expiresAt against the device clock.
 */
package com.draderen.careworkerapp.data_legacy.model.messaging

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.PersistedField
import app.datetime.toDate
import java.io.Serializable
import java.util.Date

/**
 * messaging_id is the only column declared non-null; sessionId falls back to 0 when the
 * constructor omits it.
 */
@DatabaseTable(tableName = "tbl_messaging_session")
data class MessagingSession(
        @DatabaseField(
                columnName = FIELD_MESSAGING_ID,
                canBeNull = false) @SerializedName(FIELD_MESSAGING_ID) @PersistedField val sessionId: Int? = 0,
        @DatabaseField(
                columnName = FIELD_ACCESS_TOKEN) @SerializedName(FIELD_ACCESS_TOKEN) @PersistedField val accessToken: String? = null,
        @DatabaseField(
                columnName = FIELD_APP_ID) @SerializedName(FIELD_APP_ID) @PersistedField val appId: String? = null,
        @DatabaseField(
                columnName = FIELD_EXPIRES_AT) @SerializedName(FIELD_EXPIRES_AT) @PersistedField val expiresAt: Long? = null,
        @DatabaseField(
                columnName = FIELD_PROVIDER) @SerializedName(FIELD_PROVIDER) @PersistedField val provider: String? = null,
        @DatabaseField(
                columnName = FIELD_USER_ID) @SerializedName(FIELD_USER_ID) @PersistedField val userId: String? = null,
        @DatabaseField(
                columnName = FIELD_SM_ID) @SerializedName(FIELD_SM_ID) val smId: Int? = null): ACBaseIdDbModel<MessagingSession>(), ITokenSessionTasks, Serializable
{
    // A session without expiresAt counts as expired; otherwise it is expired only once the current
    // time is strictly after expiresAt, and at the exact instant it still counts as valid.
    override fun isExpired() : Boolean {
        val dateNow = Date()
        val expiry = expiresAt ?: return true
        // How the stored Long becomes a Date is decided entirely by toDate, so expiresAt must hold
        // the unit that toDate expects.
        return dateNow.after(expiry.toDate())
    }

    // Supplies the concrete Class token for the base type's generic parameter.
    override fun getGenericClass(): Class<MessagingSession> {
        return MessagingSession::class.java
    }

    // Each constant names both a database column and a JSON key, so renaming one changes the table
    // schema and the wire format together.
    companion object {
        const val FIELD_MESSAGING_ID = "messaging_id"
        const val FIELD_ACCESS_TOKEN = "access_token"
        const val FIELD_APP_ID = "app_id"
        const val FIELD_EXPIRES_AT = "expires_at"
        const val FIELD_PROVIDER = "provider"
        const val FIELD_USER_ID = "user_id"
        const val FIELD_SM_ID = "sm_id"
    }
}
