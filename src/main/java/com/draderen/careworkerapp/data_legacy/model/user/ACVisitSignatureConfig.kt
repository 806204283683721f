/*
 * Holds the labels and reason codes used when collecting a client signature at a visit, and Gson
 * reads them under the SETTING_ keys below. Every parameter has a default, so a key missing from
 * the JSON keeps the value given here.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Holds visit signature configuration.
 */
data class ACVisitSignatureConfig(
        @SerializedName(value = SETTING_CAN_VISIT_SIGNATURE_BE_COLLECTED_LABEL)
        var signatureBeCollectedLabel: String = "Is the client able to sign?",
        @SerializedName(value = SETTING_VISIT_SIGNATURE_NAME)
        var signatureName: String = "Client Signature",
        @SerializedName(value = SETTING_VISIT_SIGNATURE_REASON_CODES)
        var reasonCodes: List<String> = listOf("Client Physically Unable to Sign", "Client Not Feeling Well", "Client Refused to Sign", "Client Absent", "Client Asleep at End of Visit"),
        @SerializedName(value = SETTING_VISIT_SIGNATURE_SECTION_NAME)
        var sectionName: String = "Visit Signature"
) : BaseModel() {
    companion object {
        /**
         * Pins the Java serialization version id instead of letting it be computed from the shape
         * of the class.
         */
        private const val serialVersionUID = 2259488495149457002L
        /**
         * These are public consts so the SerializedName annotations above can use them as JSON
         * keys.
         */
        const val SETTING_CAN_VISIT_SIGNATURE_BE_COLLECTED_LABEL = "SETTING_CAN_VISIT_SIGNATURE_BE_COLLECTED_LABEL"
        const val SETTING_VISIT_SIGNATURE_NAME = "SETTING_VISIT_SIGNATURE_NAME"
        const val SETTING_VISIT_SIGNATURE_REASON_CODES = "SETTING_VISIT_SIGNATURE_REASON_CODES"
        const val SETTING_VISIT_SIGNATURE_SECTION_NAME = "SETTING_VISIT_SIGNATURE_SECTION_NAME"
    }
}
