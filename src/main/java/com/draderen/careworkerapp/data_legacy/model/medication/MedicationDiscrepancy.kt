/*
 * Holds one medication discrepancy record that Gson reads from and writes to JSON, with each
 * property bound to a snake_case key kept as a constant in the companion object. Every property is
 * mutable and has a default, so an instance can be built empty and filled field by field; the two
 * flags default to false rather than null.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName

data class MedicationDiscrepancy(

    @SerializedName(FIELD_INFORMATION_SOURCE)
    var informationSource: String? = null,

    @SerializedName(FIELD_DISCREPANCY_TYPE)
    var discrepancyType: String? = null,

    @SerializedName(FIELD_DISCREPANCY_NOTE)
    var discrepancyNote: String? = null,

    @SerializedName(FIELD_DISCREPANCY_STATUS)
    var discrepancyStatus: String? = null,

    @SerializedName(FIELD_HEALTHCARE_PROFESSIONAL_NOTIFIED)
    var healthCareProfessionalNotified: String? = null,

    @SerializedName(FIELD_NEEDS_EDUCATION)
    var needsEducation: Boolean = false,

    @SerializedName(FIELD_UPDATE_MEDICATION)
    var updateMedication: Boolean = false,

    @SerializedName(FIELD_EDITED_BY)
    var editedBy: String? = null,

    @SerializedName(FIELD_EDITED_AT)
    var editedAt: String? = null
) {
    /**
     * These keys are compile-time constants because annotation arguments must be constants, and
     * they are public so other code can use the same key names.
     */
    companion object {
        const val FIELD_INFORMATION_SOURCE = "information_source"
        const val FIELD_DISCREPANCY_TYPE = "discrepancy_type"
        const val FIELD_DISCREPANCY_NOTE = "discrepancy_note"
        const val FIELD_DISCREPANCY_STATUS = "discrepancy_status"
        const val FIELD_HEALTHCARE_PROFESSIONAL_NOTIFIED = "healthcare_professional_notified"
        const val FIELD_NEEDS_EDUCATION = "needs_education"
        const val FIELD_UPDATE_MEDICATION = "update_medication"
        const val FIELD_EDITED_BY = "edited_by"
        const val FIELD_EDITED_AT = "edited_at"
    }
}
