/*
 * Loads the Keycloak MFA settings for a token from the auth API, through a public method that
 * forwards to a private one making the call.
 */
package app.auth3

import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA
import session.KeycloakAuthApi

class KeycloakMfaProvider(private val loginRepository: KeycloakAuthApi) {
    private suspend fun fetchKeycloakMfa(token: String): KeycloakMFA {
        return loginRepository.getKeycloakMfa(token)
    }

    suspend fun getKeycloakMfa(token: String): KeycloakMFA {
        // Passes the token through unchanged.
        return fetchKeycloakMfa(token)
    }
}
