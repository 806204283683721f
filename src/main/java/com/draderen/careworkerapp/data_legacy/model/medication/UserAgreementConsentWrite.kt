/*
 * Consent payload for writing, with only the agreement id and consent flag; the private hasConsent
 * is set through the constructor and reaches JSON through Gson's field reflection.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserAgreementConsentWrite(
    @SerializedName(AGREEMENT_ID)
    val agreementId: String = "",

    @SerializedName(HAS_CONSENT)
    private val hasConsent: Boolean? = null,
) : Serializable {
    companion object {
        private const val AGREEMENT_ID = "agreement_id"
        private const val HAS_CONSENT = "has_consent"
    }
}
