/*
 * Carries login-screen flags and a nested MFA object from JSON. The nested object must itself be
 * Serializable, as MFA is, for this class to serialize.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeycloakMFA(
    @SerializedName(IS_SSO_ENABLED)
    val isSsoEnabled: Boolean,
    @SerializedName(IS_SSO_HIDDEN_ON_LOGIN)
    val isSsoHiddenOnLogin: Boolean,
    @SerializedName(IS_FORGOT_PASSWORD_ENABLED)
    val isForgotPasswordEnabled: Boolean,
    @SerializedName(MFA)
    val mfa: MFA
) : Serializable {

    /**
     * These keys use underscores, while MFA's own keys use hyphens.
     */
    companion object {
        const val IS_SSO_ENABLED = "is_sso_enabled"
        const val IS_SSO_HIDDEN_ON_LOGIN = "is_sso_hidden_on_login"
        const val IS_FORGOT_PASSWORD_ENABLED = "is_forgot_password_enabled"
        const val MFA = "mfa"
    }
}
