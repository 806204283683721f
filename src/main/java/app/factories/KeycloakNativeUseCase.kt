/*
 * Signs a user in to Keycloak with a username and password and returns the resulting user. getUser
 * waits on startKeycloakNativeLogin, which runs on the class's own scope. It reads the Keycloak
 * config from device settings and fetches the issuer's discovery document; ServiceConfigCallback
 * resumes that fetch and puts a new AuthState in the store. It then records an authorization
 * response, exchanges the credentials through the auth API, and applies the tokens to the store.
 * Last, it loads the user one of two ways, chosen by a feature flag. Any exception along the way
 * reaches the caller of getUser.
 */
package app.factories

import android.net.Uri
import auth.AuthStateStore
import auth.toErrorMap
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakAuth
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.KeycloakErrorLogger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import session.KeycloakAuthApi

class KeycloakNativeUseCase(
    private val authStateManager: AuthStateStore,
    private val loginRepository: KeycloakAuthApi,
    private val deviceSettings: ACDeviceSettings
) {

    companion object {
        /**
         * Redirect URI placed in every authorization request that createAuthRequest builds.
         */
        private const val OAUTH_REDIRECT_URI = "draderen://oauthredirect"
    }

    /**
     * This class never cancels this scope, so a started login runs to its end even if the awaiting
     * caller is cancelled. A resume that arrives after that cancellation is ignored.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * In this file the request is never sent. It is only wrapped in an AuthorizationResponse for
     * the auth state store.
     */
    private fun createAuthRequest(config: AuthorizationServiceConfiguration, clientId: String): AuthorizationRequest {
        val authRequestBuilder = AuthorizationRequest.Builder(
            config, clientId, "code", Uri.parse(OAUTH_REDIRECT_URI)
        )
        return authRequestBuilder.setScope("openid").build()
    }

    /**
     * Turns AppAuth's callback-based discovery fetch into a suspend call. The issuer is
     * authServerUrl + "/realms/" + realm, so "server" and "care" give "server/realms/care". With
     * no Keycloak config, it fails at once with ACSessionStartException.
     */
    private suspend fun fetchServiceConfig(): AuthorizationServiceConfiguration = suspendCancellableCoroutine { continuation ->
        deviceSettings.keycloakConfig?.let {
            val issuer = "${it.authServerUrl}/realms/${it.realm}"
            AuthorizationServiceConfiguration.fetchFromIssuer(
                Uri.parse(issuer),
                ServiceConfigCallback(issuer, continuation, this)
            )
        } ?: continuation.resumeWithException(ACSessionStartException("Missing Config. Please logout and try again."))
    }

    /**
     * Note that the repository takes its arguments in a different order: username, password,
     * issuer, clientId.
     */
    private suspend fun fetchKeycloakAuth(
        issuer: String,
        clientId: String,
        username: String,
        password: String
    ): KeycloakAuth {
        return loginRepository.authenticate(username, password, issuer, clientId)
    }

    private suspend fun startKeycloakNativeLogin(username: String, password: String): ACUser = suspendCancellableCoroutine { continuation ->
        // The login runs on this use case's own scope; its outcome resumes the caller
        scope.launch {
            try {
                // On a missing config, the continuation is failed and the launched block returns,
                // so no other step runs.
                val keycloakConfig = deviceSettings.keycloakConfig ?: run {
                    continuation.resumeWithException(ACSessionStartException("Missing Config. Please logout and try again."))
                    return@launch
                }
                val issuer = "${keycloakConfig.authServerUrl}/realms/${keycloakConfig.realm}"
                // Suspends until ServiceConfigCallback resumes it. A discovery failure is thrown
                // here and handled by the catch below.
                val serviceConfig = fetchServiceConfig()
                val authRequest = createAuthRequest(serviceConfig, keycloakConfig.mobileClientId)
                // The response is built only from the request and carries no authorization code.
                authStateManager.applyAuthorizationResponse(
                    AuthorizationResponse.Builder(authRequest).build(), null
                )
                val response = fetchKeycloakAuth(issuer, keycloakConfig.mobileClientId, username, password)
                val tokenRequestBuilder = TokenRequest.Builder(serviceConfig, keycloakConfig.mobileClientId)
                // The "password" grant request is never executed; it exists only so a
                // TokenResponse can be built around the tokens the API returned.
                val tokenRequest = tokenRequestBuilder.setGrantType("password").build()
                // expiresIn is in seconds, so 300 means the access token counts as expiring 300
                // seconds after this call.
                val tokenResponse = TokenResponse.Builder(tokenRequest)
                    .setRefreshToken(response.refreshToken).setAccessToken(response.accessToken).setIdToken(response.idToken)
                    .setScope(response.scope).setAccessTokenExpiresIn(response.expiresIn.toLong())
                    .setTokenType(response.tokenType).build()
                authStateManager.applyTokenResponse(tokenResponse, null)
                // Both tokens are also stored on their own, apart from the token response applied
                // just above.
                authStateManager.setAccessToken(response.accessToken)
                authStateManager.setIdToken(response.idToken)
                // The backend's sign-in takes the access token as its Bearer header; the user check hands it to the shared adapter.
                loginRepository.isEnabled(response.accessToken)
                // The flag chooses the user source: who-am-i plus a details lookup when on, the
                // current-user call when off.
                val user = if (isEnabled(FeatureFlag2.SAML_WHO_AM_I_UPDATE)) {
                    val whoAmI = loginRepository.getWhoAmI().mapToUser()
                    // The who-am-i id goes through toInt() before it becomes the lookup key.
                    loginRepository.getUserDetails(whoAmI.id.toInt().toString()).let { details ->
                        whoAmI.guid = details.guid
                        whoAmI.fullName = details.fullName
                        whoAmI.profilePhotoUrl = details.profilePhotoUrl
                    }
                    whoAmI
                } else {
                    loginRepository.getCurrentUser()
                }
                // Resumes without an onCancellation handler.
                continuation.resume(user, null)
            } catch (e: Exception) {
                // Every exception from any step, including discovery and the API calls, fails the
                // suspended getUser call.
                continuation.resumeWithException(e)
            }
        }
    }

    suspend fun getUser(username: String, password: String): ACUser {
        return startKeycloakNativeLogin(username, password)
    }

    /**
     * Keeps a reference to the use case so it can reach the auth state store.
     */
    private class ServiceConfigCallback(
        private val issuer: String,
        private val continuation: CancellableContinuation<AuthorizationServiceConfiguration>,
        private val frontend: KeycloakNativeUseCase
    ) : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {

        override fun onFetchConfigurationCompleted(
            serviceConfiguration: AuthorizationServiceConfiguration?,
            ex: AuthorizationException?
        ) {
            // An error is logged with the issuer and then passed unchanged to the suspended
            // caller.
            if (ex != null) {
                KeycloakErrorLogger.logFetchFromIssuerError(
                    "KeycloakNativeUseCase", issuer, ex.toErrorMap()
                )
                continuation.resumeWithException(ex)
            } else if (serviceConfiguration != null) {
                // Replaces the store's state with one built on the fetched configuration before
                // the login continues.
                frontend.authStateManager.updateState(AuthState(serviceConfiguration))
                continuation.resume(serviceConfiguration, null)
            } else {
                // Covers the case where the callback delivers neither a configuration nor an
                // error.
                continuation.resumeWithException(ACSessionStartException("Service Config. Please logout and try again."))
            }
        }
    }
}
