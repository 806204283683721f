/*
 * Holds Keycloak connection settings read from JSON. Each property is bound through Gson's
 * SerializedName to a key kept as a constant in the companion object. Implementing Serializable
 * lets the whole object travel through Java serialization, which works because every property is a
 * String, Int or Boolean.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeycloakConfig(
    @SerializedName(AUTH_SERVER_URL)
    val authServerUrl: String,
    @SerializedName(CONFIDENTIAL_PORT)
    val confidentialPort: Int,
    @SerializedName(FRONTEND_CLIENT_ID)
    val frontEndClientId: String,
    @SerializedName(MOBILE_CLIENT_ID)
    val mobileClientId: String,
    @SerializedName(KEYCLOAK_REALM)
    val keycloakRealm: String,
    @SerializedName(KEYCLOAK_SERVER_URL)
    val keycloakServerUrl: String,
    @SerializedName(KEYCLOAK_TOKEN_URL)
    val keycloakTokenUrl: String,
    @SerializedName(PUBLIC_CLIENT)
    val publicClient: Boolean,
    @SerializedName(REALM)
    val realm: String,
    @SerializedName(RESOURCE)
    val resource: String,
    @SerializedName(SSL_REQUIRED)
    val sslRequired: String
) : Serializable {

    /**
     * Each constant is the exact JSON key, so renaming one changes which key is read. Dotted keys
     * such as keycloak.server.url match one literal key, not nested objects.
     */
    companion object {
        const val MOBILE_CLIENT_ID: String = "keycloak.accloud_mobile.client_id"
        const val FRONTEND_CLIENT_ID: String = "keycloak.accloud_frontend.client_id"
        const val KEYCLOAK_SERVER_URL: String = "keycloak.server.url"
        const val KEYCLOAK_REALM: String = "keycloak.realm"
        const val KEYCLOAK_TOKEN_URL: String = "keycloak.token.url"
        const val AUTH_SERVER_URL: String = "auth-server-url"
        const val RESOURCE: String = "resource"
        const val REALM: String = "realm"
        const val PUBLIC_CLIENT: String = "public-client"
        const val CONFIDENTIAL_PORT: String = "confidential-port"
        const val SSL_REQUIRED: String = "ssl-required"
    }
}
