/*
 * Carries a filled assessment as answers keyed by question, which ACEmergencyAssessment.isValid
 * checks.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACEmergencyAssessmentResponse(
    @SerializedName("assessment") @PersistedField
    val assessment: Map<String, Any?>
) : BaseModel() {

    companion object {
        const val FIELD_ASSESSMENT = "assessment"
    }
}
