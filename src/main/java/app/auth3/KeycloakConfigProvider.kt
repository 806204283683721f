/*
 * Loads the Keycloak configuration for a token from the auth API; the public method only forwards
 * to a private one that makes the single call.
 */
package app.auth3

import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import session.KeycloakAuthApi

class KeycloakConfigProvider(private val loginRepository: KeycloakAuthApi) {
    private suspend fun fetchKeycloakConfig(token: String): KeycloakConfig {
        return loginRepository.getKeycloakConfig(token)
    }

    suspend fun getKeycloakConfig(token: String): KeycloakConfig {
        // Passes the token through unchanged.
        return fetchKeycloakConfig(token)
    }
}
