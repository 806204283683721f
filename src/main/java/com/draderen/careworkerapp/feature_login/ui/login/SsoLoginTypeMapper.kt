package com.draderen.careworkerapp.feature_login.ui.login

/**
 * Maps SSO login types to their non-SSO counterparts
 */
fun LoginType.mapLoginType() =
    when (this) {
        // Only the two SSO types change. Every other type comes back unchanged.
        LoginType.SSO -> LoginType.DEFAULT
        LoginType.KEYCLOAK_SSO -> LoginType.KEYCLOAK_NATIVE
        else -> this
    }
