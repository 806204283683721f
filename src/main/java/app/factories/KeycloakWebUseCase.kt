/*
 * Runs an OpenID Connect login through AppAuth against a server whose address comes from device
 * settings, then loads the signed-in user. createAuthorizationIntent discovers the issuer's
 * endpoints, stores a fresh AuthState and returns the browser intent. The caller launches that
 * intent and passes the returned intent to requestTokenExchange, which trades the code for tokens
 * and returns the access token. processKeycloakTokens and isSameUser then query the auth API, and
 * a feature flag chooses which calls they make. Each public method turns a callback, or a job on
 * this class's own scope, into a suspend result through suspendCancellableCoroutine.
 */
package app.factories

import android.content.Intent
import android.net.Uri
import auth.toErrorMap
import auth.AuthStateStore
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.KeycloakErrorLogger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import session.KeycloakAuthApi

class KeycloakWebUseCase(
    private val authorizationService: AuthorizationService,
    private val authStateManager: AuthStateStore,
    private val loginRepository: KeycloakAuthApi,
    private val deviceSettings: ACDeviceSettings
) {
    /**
     * Jobs launched here belong to this scope, not to the caller's, so cancelling the suspended
     * caller does not stop a request that is already running.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    suspend fun createAuthorizationIntent(idpChange: Boolean): Intent =
        suspendCancellableCoroutine { continuation ->

            val config = deviceSettings.getKeycloakConfig();

            if (config != null) {
                // The issuer is the server URL plus the realm path, for example
                // {server}/realms/{realm}. A trailing slash on authServerUrl would produce a
                // double slash.
                val configUri = "${config.authServerUrl}/realms/${config.realm}"

                AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(configUri), AuthorizationServiceConfiguration.RetrieveConfigurationCallback { serviceConfig, ex ->
                    if (serviceConfig != null) {
                        // This replaces any stored state with one built from the discovered
                        // configuration, so the response and token updates in requestTokenExchange
                        // are applied to it.
                        authStateManager.updateState(AuthState(serviceConfig))
                        val lastEmail = deviceSettings.getLastEmail()
                        // The stored email is used as a login hint only when one exists and the
                        // override flag is on; buildAuthRequest reads the email again for the
                        // hint.
                        val rememberMe = lastEmail.isNotEmpty() && isEnabled(FeatureFlag2.REMEMBER_ME_OVERRIDE_KEYCLOAK)

                        try {
                            val authIntent = authorizationService.getAuthorizationRequestIntent(
                                buildAuthRequest(
                                    serviceConfig,
                                    config.mobileClientId,
                                    rememberMe,
                                    idpChange
                                )
                            )
                            // The null argument means nothing is cleaned up if the caller is
                            // cancelled after the intent is built.
                            continuation.resume(authIntent, null);
                        } catch (exception: Exception) {
                            val logSource = "KeycloakWebUseCase"
                            KeycloakErrorLogger.logAuthorizationIntentError(logSource, exception)
                            continuation.resumeWithException(exception)
                        }
                    } else {
                        // The exception can be null, so it is logged only when present. Both cases
                        // fail with the same missing-config exception.
                        ex?.let {
                            KeycloakErrorLogger.logFetchFromIssuerError(
                                "KeycloakWebUseCase",
                                configUri,
                                it.toErrorMap()
                            )
                        }
                        continuation.resumeWithException(ACSessionStartException("Missing Config. Please logout and try again."))
                    }
                })
            } else {
                continuation.resumeWithException(ACSessionStartException("Missing Config. Please logout and try again."))
            }
        }

    /**
     * Returns the value read from tokenResponse.accessToken; a null intent, a null authorization response or
     * a token error all fail the call.
     */
    suspend fun requestTokenExchange(data: Intent?): String {
        return suspendCancellableCoroutine { continuation ->
            if (data != null) {
                // An intent normally carries either a response or an exception, so one of these
                // two values is usually null. Both are applied to the stored state before the null
                // check below.
                val authResponse = AuthorizationResponse.fromIntent(data)
                val authEx = AuthorizationException.fromIntent(data)
                authStateManager.applyAuthorizationResponse(authResponse, authEx)

                if (authResponse != null) {
                    authorizationService.performTokenRequest(
                        authResponse.createTokenExchangeRequest(),
                        AuthorizationService.TokenResponseCallback { tokenResponse: TokenResponse?, ex: AuthorizationException? ->
                            authStateManager.applyTokenResponse(tokenResponse, ex)
                            // The response is saved before the error check, so a failed or null
                            // response is saved as well.
                            authStateManager.saveTokenResponse(tokenResponse)
                            if (ex != null) {
                                KeycloakErrorLogger.logPerformTokenRequestError(
                                    "KeycloakWebUseCase",
                                    ex.toErrorMap()
                                )
                                continuation.resumeWithException(ex)
                            } else {
                                // The access token is what gets returned, but the call succeeds
                                // only if the ID token is also present. A missing token of either
                                // kind fails with "Keycloak Tokens are Null".
                                val idToken = tokenResponse?.accessToken
                                if (tokenResponse?.idToken != null && idToken != null) {
                                    continuation.resume(idToken)
                                } else {
                                    continuation.resumeWithException(ACSessionStartException("Keycloak Tokens are Null"))
                                }
                            }
                        }
                    )
                } else {
                    continuation.resumeWithException(ACSessionStartException("Keycloak Auth Response is Null"))
                }
            } else {
                continuation.resumeWithException(ACSessionStartException("Keycloak Token Intent Failure"))
            }
        }
    }

    private fun buildAuthRequest(
        config: AuthorizationServiceConfiguration,
        clientId: String,
        rememberMe: Boolean,
        idpChange: Boolean
    ): AuthorizationRequest {
        // The browser sends the authorization code back to this fixed URI, and its response intent
        // is what requestTokenExchange later reads.
        val redirectUri = Uri.parse("careapp://oauthredirect")
        val builder = AuthorizationRequest.Builder(
            config,
            clientId,
            "code",
            redirectUri
        )
        // The SAML identity-provider hint is added only when the flag is on and the caller asked
        // for an identity-provider change. If either is false, the login page's default is used.
        if(isEnabled(FeatureFlag2.KEYCLOAK_IDP_CHANGE) && idpChange) {
            builder.setAdditionalParameters(
                mapOf("kc_idp_hint" to "saml")
            )
        }
        // The openid scope asks the server for an ID token, which requestTokenExchange requires.
        builder.setScope("openid")
        if (rememberMe) {
            builder.setLoginHint(deviceSettings.getLastEmail())
        }
        return builder.build()
    }


    suspend fun processKeycloakTokens(loginName: String): ACUser =
        suspendCancellableCoroutine { continuation ->
            // The lookup runs on this use case's own scope; its result or failure is handed back to the caller.
            coroutineScope.launch {
                try {
                    // With the flag on, the user is built from the who-am-I response. Its id is
                    // converted to an integer string to fetch details, and the guid, name and
                    // photo URL from those details overwrite the mapped fields.
                    val result = if (isEnabled(FeatureFlag2.SAML_WHO_AM_I_UPDATE)) {
                        val whoAmIResponse = loginRepository.getWhoAmI()
                        val user = whoAmIResponse.mapToUser()
                        val userDetailsResponse = loginRepository.getUserDetails(user.id.toInt().toString())
                        user.guid = userDetailsResponse.guid
                        user.fullName = userDetailsResponse.fullName
                        user.profilePhotoUrl = userDetailsResponse.profilePhotoUrl
                        user
                    } else {
                        // With the flag off, a single call returns the user.
                        loginRepository.getCurrentUser()
                    }
                    continuation.resume(result)
                } catch (exception: Exception) {
                    // Any failure from either path, such as a network or mapping error, is
                    // rethrown to the suspended caller.
                    continuation.resumeWithException(exception)
                }
            }
        }

    suspend fun isSameUser(loginName: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            coroutineScope.launch {
                try {
                    // The flag chooses which API check supplies the returned boolean, and each
                    // check is given the login name.
                    val result = if (isEnabled(FeatureFlag2.SAML_WHO_AM_I_UPDATE)) {
                        loginRepository.isMfaRequired(loginName)
                    } else {
                        loginRepository.isEnabled(loginName)
                    }
                    continuation.resume(result)
                } catch (exception: Exception) {
                    continuation.resumeWithException(exception)
                }
            }
        }

    companion object
}
