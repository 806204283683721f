/*
 * Holds MFA settings for the frontend and mobile clients plus an overall enabled flag. It is
 * decoded from JSON under the hyphenated keys below and nested inside KeycloakMFA.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MFA(@SerializedName(ACCLOUD_FRONTEND)
               val accloudFrontEnd: String,
               @SerializedName(ACCLOUD_MOBILE)
               val accloudMobile: String,
               @SerializedName(MFA_ENABLED)
               val mfaEnabled: Boolean
) : Serializable {

    companion object {
        const val MFA_ENABLED = "mfa-enabled"
        const val ACCLOUD_FRONTEND = "accloud-frontend"
        const val ACCLOUD_MOBILE = "accloud-mobile"
    }
}
