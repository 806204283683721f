/*
 * Starts SSO sign-in either in the app's web view activity for a result or in a custom tab. Before
 * launching the tab it generates a token and puts its hash in the login URL as code_challenge; the
 * raw token is returned so the caller can hold it. extractCode later pulls the "code" query
 * parameter from a redirect that matches either success URI. setSsoRenew and setRequestCode must
 * be called before startSso to take effect.
 */
package com.draderen.careworkerapp.controllers.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.navigation.CustomTabLauncher
import com.draderen.careworkerapp.R
import com.draderen.core.util.ToastUtils
import app.session5.CodeVerificationHelper
import app.net.EndpointUrl

class ACLoginSsoRouter(
    private val activity: Activity,
    private val hostName: String,
    private val codeHelper: CodeVerificationHelper = CodeVerificationHelper()
) {

    /**
     * Chooses the renew success URI over the login one, and flips the flag passed to the web view.
     */
    private var ssoRenew = false
    private var requestCode = WEBVIEW_REQUEST

    private fun buildSsoUri(
        hostName: String,
        ssoToken: String?,
        ssoRenew: Boolean
    ): Uri {
        val success = if (ssoRenew) SSO_RENEW_SUCCESS_URI else SSO_LOGIN_SUCCESS_URI
        // Only the hash goes into the URL; startSso returns the unhashed token.
        val verifier = codeHelper.hashToToken(ssoToken)

        val url = EndpointUrl(
            hostName,
            "api/v1/auth/cognito/saml/login",
            mapOf(
                "success_url" to success,
                "code_challenge" to verifier!!
            )
        ).buildUrl()

        return Uri.parse(url)
    }

    fun extractCode(intent: Intent?): String? {
        intent ?: return null
        return intent.data?.let {
            val uriString = it.toString()
            if (uriString.contains(SSO_LOGIN_SUCCESS_URI) || uriString.contains(
                    SSO_RENEW_SUCCESS_URI
                )
            ) {
                it.getQueryParameter("code")
            } else {
                null
            }
        }
    }

    fun setSsoRenew(isRenew: Boolean) {
        this.ssoRenew = isRenew
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun startSso(useTabs: Boolean): String? {
        // The web view path generates no token and returns null; the activity gets !ssoRenew.
        if (!useTabs) {
            activity.startActivityForResult(
                ACLoginWebViewActivity.createIntent(activity, false, !ssoRenew),
                requestCode
            )
            return null
        }

        val ssoToken = codeHelper.generateToken()
        val uri = buildSsoUri(hostName, ssoToken, ssoRenew)

        val tabLauncher = CustomTabLauncher()

        // If no app can open the URI, a toast is shown, but the token is still returned.
        try {
            tabLauncher.openUri(activity, uri)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showLongToastResource(
                activity,
                R.string.error_intent_activity_not_found
            )
        }
        return ssoToken
    }

    companion object {
        private const val SSO_LOGIN_SUCCESS_URI = "fieldapp://sso_login_success"
        private const val SSO_RENEW_SUCCESS_URI = "fieldapp://sso_renew_success"
        private const val WEBVIEW_REQUEST = 102
    }
}
