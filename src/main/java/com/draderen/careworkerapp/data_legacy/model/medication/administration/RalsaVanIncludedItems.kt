/*
 * Holds the included medication list that Gson reads under the "medications" key; the list is
 * nullable and has no default, so it must be passed at construction.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class RalsaVanIncludedItems(
    @SerializedName(FIELD_MEDICATIONS) var medications: List<Medication>?
) : BaseModel()  {

    companion object {
        const val FIELD_MEDICATIONS = "medications"
    }
}
