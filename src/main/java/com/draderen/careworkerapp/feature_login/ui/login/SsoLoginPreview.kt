/*
 * Renders the renew-session screens in SSO mode for a layout preview. The callbacks do nothing,
 * sample values fill the fields, and biometrics and logout are off.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.runtime.Composable

object SsoLoginPreview {

    @Composable
    fun drawPreview() {
            RenewSessionScreens(
                loginMethod = LoginType.SSO,
                onLoginEvent = {},
                onBiometricsEvent = {},
                password = "John Smith",
                biometricEnabled = false,
                logoutFlag = false,
            )
    }
}
