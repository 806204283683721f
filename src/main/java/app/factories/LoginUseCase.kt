/*
 * Hands a username and password to the Keycloak auth API and returns its user unchanged.
 */
package app.factories

import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import session.KeycloakAuthApi

class LoginUseCase(
    private val loginRepository: KeycloakAuthApi
) {

    suspend fun getUser(username: String, password: String): ACUser {
        return loginRepository.getUser(username, password)
    }
}
