/*
 * Passes a client id, username and password to the auth API's token request; saveCredentials and
 * its private helper add no other step.
 */
package app.factories

import session.KeycloakAuthApi

class SaveCredentialsUseCase(
    private val loginRepository: KeycloakAuthApi
) {

    suspend fun saveCredentials(clientId: String, username: String, password: String) {
        saveToRepository(clientId, username, password)
    }

    private suspend fun saveToRepository(clientId: String, username: String, password: String) {
        loginRepository.requestToken(clientId, username, password)
    }
}
