/*
 * Maps an OAuth 2.0 token response, as returned by Keycloak, onto Kotlin properties. Gson matches
 * each property to a JSON key through SerializedName, using the constants in the companion object.
 * The class is Serializable, so an instance can go through Java serialization.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KeycloakAuth (
    @SerializedName(ACCESS_TOKEN) val accessToken: String,
    @SerializedName(EXPIRES_IN) val expiresIn: Int,
    @SerializedName(REFRESH_EXPIRES_IN) val refreshExpiresIn: Int,
    @SerializedName(REFRESH_TOKEN) val refreshToken: String,
    @SerializedName(TOKEN_TYPE) val tokenType: String,
    @SerializedName(ID_TOKEN) val idToken: String,
    @SerializedName(NOT_BEFORE_POLICY) val notBeforePolicy: Int,
    @SerializedName(SESSION_STATE) val sessionState: String,
    @SerializedName(SCOPE) val scope: String
) : Serializable {

    /**
     * These strings must match the JSON keys exactly, including the hyphens in not-before-policy.
     * A key that does not match leaves its property unset during parsing.
     */
    companion object {
        const val ACCESS_TOKEN = "access_token"
        const val EXPIRES_IN = "expires_in"
        const val REFRESH_EXPIRES_IN = "refresh_expires_in"
        const val REFRESH_TOKEN = "refresh_token"
        const val TOKEN_TYPE = "token_type"
        const val ID_TOKEN = "id_token"
        const val NOT_BEFORE_POLICY = "not-before-policy"
        const val SESSION_STATE = "session_state"
        const val SCOPE = "scope"
    }

}
