package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Stores messaging provider user data.
 *
 * @property userId Provider user ID
 * @property nickName Provider nick name
 * @property profileUrl Provider profile URL
 * @property isActive Is active
 * @property isCreated Is created
 * @property isOnline Is online
 * @property lastSeenAt Last seen at
 * @property accessToken Provider access token
 */
data class ProviderMetadata(
    @SerializedName(FIELD_USER_ID)
    var userId: String? = null,

    @SerializedName(FIELD_NICKNAME)
    var nickName: String? = null,

    @SerializedName(FIELD_PROFILE_URL)
    var profileUrl: String? = null,

    @SerializedName(FIELD_IS_ACTIVE)
    var isActive: Boolean = false,

    @SerializedName(FIELD_IS_CREATED)
    var isCreated: Boolean = false,

    @SerializedName(FIELD_IS_ONLINE)
    var isOnline: Boolean = false,

    @SerializedName(FIELD_LAST_SEEN_AT)
    var lastSeenAt: String? = null,

    @SerializedName(FIELD_ACCESS_TOKEN)
    var accessToken: String? = null
) : BaseModel() {

    companion object {
        const val FIELD_USER_ID = "user_id"
        const val FIELD_NICKNAME = "nickname"
        const val FIELD_PROFILE_URL = "profile_url"
        const val FIELD_IS_ACTIVE = "is_active"
        const val FIELD_IS_CREATED = "is_created"
        const val FIELD_IS_ONLINE = "is_online"
        const val FIELD_LAST_SEEN_AT = "last_seen_at"
        const val FIELD_ACCESS_TOKEN = "access_token"
    }
}
