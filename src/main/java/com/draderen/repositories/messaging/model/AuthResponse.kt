/*
 * Carries an authentication result: access token, app id, expiry, provider, user id and id. Gson
 * maps each property to the snake_case JSON key held in the companion constants. Every property is
 * nullable, so any of them may be null.
 */
package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Representation of an authentication object returned from authentication requests.
 *
 */
data class AuthResponse(
    @SerializedName(FIELD_ACCESS_TOKEN) @PersistedField val accessToken: String?,
    @SerializedName(FIELD_APP_ID) @PersistedField val appId: String?,
    @SerializedName(FIELD_EXPIRES_AT) @PersistedField val expiresAt: Long?,
    @SerializedName(FIELD_PROVIDER) @PersistedField val provider: String?,
    @SerializedName(FIELD_USER_ID) @PersistedField val userId: String?,
    @SerializedName(FIELD_ID) val id: Int?
): BaseModel() {
    /**
     * Compile-time key constants, so the annotations and other code share one spelling of each
     * JSON key.
     */
    companion object {
        const val FIELD_ACCESS_TOKEN    : String = "access_token"
        const val FIELD_APP_ID          : String = "app_id"
        const val FIELD_EXPIRES_AT      : String = "expires_at"
        const val FIELD_PROVIDER        : String = "provider"
        const val FIELD_USER_ID         : String = "user_id"
        /**
         * Separate from user_id. This id is an Int, and unlike the others it carries no
         * PersistedField marker.
         */
        const val FIELD_ID              : String = "id"
    }
}
