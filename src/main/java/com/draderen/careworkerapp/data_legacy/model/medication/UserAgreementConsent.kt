/*
 * Gson-mapped record of a user's consent to an agreement; only agreementId and the display check
 * are public, and the other fields stay private.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class UserAgreementConsent(
    @SerializedName(USER_ID)
    private val userId: Int = -1,

    @SerializedName(AGREEMENT_ID)
    val agreementId: String = "",

    @SerializedName(HAS_CONSENT)
    private val hasConsent: Boolean? = null,

    @SerializedName(CREATED_AT)
    private val createdAt: Date? = null,
) : Serializable {
    /**
     * True unless hasConsent is exactly true, so both null and false cause the agreement to be
     * shown.
     */
    fun shouldDisplayAgreement() = hasConsent != true

    companion object {
        private const val USER_ID = "user_id"
        private const val AGREEMENT_ID = "agreement_id"
        private const val HAS_CONSENT = "has_consent"
        private const val CREATED_AT = "created_at"
    }
}
