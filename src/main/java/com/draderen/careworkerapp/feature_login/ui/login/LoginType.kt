package com.draderen.careworkerapp.feature_login.ui.login

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.draderen.careworkerapp.R

/**
 * How the user signs in on the login and renew screens: e-mail and password (DEFAULT), the older
 * SSO, Keycloak in the browser, Keycloak's SSO, Keycloak's in-app form, biometrics, or biometrics
 * after a reset. label is the text of its sign-in button; icon (on the button) and image (an
 * illustration above the buttons) are shown where the type has one.
 */
enum class LoginType(
    @StringRes val label: Int,
    @DrawableRes val icon: Int? = null,
    @DrawableRes val image: Int? = null,
) {
    DEFAULT(R.string.login),
    SSO(R.string.single_sign_on),
    KEYCLOAK(R.string.sign_in),
    KEYCLOAK_SSO(R.string.single_sign_on),
    KEYCLOAK_NATIVE(R.string.sign_in),
    BIOMETRIC(R.string.biometric_login_settings),
    BIOMETRIC_RESET(R.string.biometrics_reset_button),
}
