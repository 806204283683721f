package app.settings.di

import android.content.Intent
import android.net.Uri
import app.net.EndpointUrl
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import session.KeycloakAuthApi

/**
 * Runs the PKCE SSO flow in two calls on the same instance: createLoginUri stores the verifier
 * that completeSsoLogin later sends along with the returned code.
 */
class LegacySsoUseCase(
    private val deviceSettings: ACDeviceSettings,
    private val loginRepository: KeycloakAuthApi,
) {
    /**
     * Overwritten on every createLoginUri call, so only the redirect for the most recently built
     * login URI can be completed.
     */
    private var codeVerifier: String? = null
    private val pkceHelper = PkceHelper()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Return the URI to load in webview
     */
    suspend fun createLoginUri(renew: Boolean): Uri = suspendCancellableCoroutine { continuation ->
        codeVerifier = pkceHelper.createCodeVerifier()
        continuation.resume(buildSsoUri(deviceSettings.hostName, codeVerifier, renew), null)
    }

    /**
     * Finish is called after the user has been authenticated by the webview
     * We will log in with the SSO code and return the current user
     */
    suspend fun completeSsoLogin(intent: Intent?): ACUser = suspendCancellableCoroutine { continuation ->
        // Get code from SSO
        val authCode = extractAuthCode(intent)
        // A null code covers a missing intent, missing data, a URI for neither success scheme, or
        // a redirect without a code parameter.
        if (authCode != null) {
            // Make sure we have a verifier
            val verifier = codeVerifier
            verifier?.let {
                // The network calls run in this scope rather than the caller's, so cancelling the
                // caller does not stop them.
                coroutineScope.launch {
                    try {
                        // Send to you login
                        loginRepository.changePassword(authCode, it)

                        // The user is fetched only after the code exchange succeeds; either
                        // failure resumes the caller with that exception.
                        val user = loginRepository.getCurrentUser()
                        continuation.resume(user, null)
                    } catch (exception: Exception) {
                        continuation.resumeWithException(exception)
                    }
                }
            } ?: continuation.resumeWithException(ACSessionStartException("SSO Verifier is Null"))
        } else {
            continuation.resumeWithException(ACSessionStartException("SSO Code is Null"))
        }
    }

    /**
     * Builds the SSO login URI with the PKCE code challenge
     */
    private fun buildSsoUri(host: String?, codeVerifier: String?, renew: Boolean): Uri {
        // The chosen scheme is where the SSO redirects; extractAuthCode accepts both, so login and
        // renew complete through the same method.
        val successUrl = if (renew) {
            SSO_RENEW_SUCCESS_SCHEME
        } else {
            SSO_LOGIN_SUCCESS_SCHEME
        }
        val codeChallenge = pkceHelper.createCodeChallenge(codeVerifier)
        val params = mapOf(
            SUCCESS_URL_PARAM to successUrl,
            CODE_CHALLENGE_PARAM to codeChallenge,
        )
        val url = EndpointUrl(host!!, SSO_LOGIN_PATH, params).buildUrl()
        return Uri.parse(url)
    }

    private fun extractAuthCode(intent: Intent?): String? {
        // Extract data from URI
        // The SSO will re-direct us to the login or renew success URI with a code parameter
        val dataUri = intent?.data
        val uriString = dataUri?.toString()

        return if (uriString != null) {
            // Matched by substring, not by parsing scheme and host.
            if (uriString.contains(SSO_LOGIN_SUCCESS_SCHEME) ||
                uriString.contains(SSO_RENEW_SUCCESS_SCHEME)
            ) {
                val queryParamCode = dataUri.getQueryParameter(QUERY_CODE_PARAM)
                queryParamCode
            } else {
                null // Not an SSO redirect
            }
        } else {
            null
        }
    }

    companion object {
        private const val SSO_LOGIN_SUCCESS_SCHEME = "exampleapp://legacy_sso_login_success"
        private const val SSO_RENEW_SUCCESS_SCHEME = "exampleapp://legacy_sso_renew_success"
        private const val SSO_LOGIN_PATH = "api/v1/auth/cognito/saml/login"
        private const val SUCCESS_URL_PARAM = "success_url"
        private const val CODE_CHALLENGE_PARAM = "code_challenge"
        private const val QUERY_CODE_PARAM = "code"
    }
}
