/*
 * Gson-mapped route medication setting that overrides the enabled flag and labels from
 * MedicationSetting and adds an infusion flag.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RouteMedicationSetting(
    @SerializedName("is_enabled")
    override val isEnabled: Boolean? = null,

    @SerializedName("labels")
    override val labels: MedicationLabel?,

    @SerializedName(FIELD_IS_INFUSION)
    val isInfusion: Boolean = false,
) : MedicationSetting(), Serializable {
    companion object {
        /**
         * Public, so this JSON key can be referenced outside the class.
         */
        const val FIELD_IS_INFUSION = "is_infusion"
    }
}
