/*
 * Holds one assessment form's name and its ordered fields. The constants repeat the serialized
 * names.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

class ACEmergencyAssessmentForm(
    @SerializedName("name") @PersistedField
    val name: String = "",
    @SerializedName("fields") @PersistedField
    val fields: ArrayList<ACForm2Field> = ArrayList()
) : BaseModel() {

    companion object {
        const val FIELD_NAME = "name"
        const val FIELD_FIELDS = "fields"
    }
}
