/*
 * Supplies the logout presenter's inputs: the server logout URL for the account host with a
 * success_url query parameter set to the app's own redirect address, and a new launcher on each
 * call.
 */
package com.draderen.careworkerapp.controllers.logout

import app.navigation.CustomTabLauncher
import app.net.EndpointUrl

class ACLogoutSsoInjector(private val hostName: String) : IACLogoutSsoContract.Injector {
    override fun getSsoClientId(): String {
        return EndpointUrl(
            hostName,
            "api/v1/auth/cognito/saml/logout",
            mutableMapOf<String, Any>(Pair("success_url", getSsoRedirectUrl()))
        ).buildUrl()
    }

    override fun getSsoConfig(): CustomTabLauncher = CustomTabLauncher()

    override fun getSsoRedirectUrl(): String = "careworker://sso_logout_success"
}
