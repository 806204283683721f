/*
 * Adds to the enabled flag and labels one FieldState for each infusion-related form section, each
 * optional and null by default, all mapped from JSON keys by Gson. The two base keys are written
 * as literals here rather than taken from DefaultMedicationSetting's constants, so a key change
 * has to be made in both files.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryModeMedicationSetting(
    @SerializedName("is_enabled") override val isEnabled: Boolean? = null,
    @SerializedName("labels") override val labels: MedicationLabel? = null,
    @SerializedName(FIELD_INFUSION_FLUID_SECTION) val infusionFluidSection: FieldState? = null,
    @SerializedName(FIELD_PRE_INFUSION_FLUSH_SECTION) val preInfusionFlushSection: FieldState? = null,
    @SerializedName(FIELD_POST_INFUSION_FLUSH) val postInfusionFlushSection: FieldState? = null,
    @SerializedName(FIELD_BASAL_RATE_SECTION) val basalRateSection: FieldState? = null,
    @SerializedName(FIELD_BOLUS_SECTION) val bolusSection: FieldState? = null,
    @SerializedName(FIELD_PUMP_INSULIN_SECTION) val pumpInsulinSection: FieldState? = null
) : MedicationSetting(),
    Serializable {

    companion object {
        const val FIELD_INFUSION_FLUID_SECTION = "infusion_fluid_section"
        const val FIELD_PRE_INFUSION_FLUSH_SECTION = "pre_infusion_flush_section"
        const val FIELD_POST_INFUSION_FLUSH = "post_infusion_flush_section"
        const val FIELD_BASAL_RATE_SECTION = "basal_rate_section"
        const val FIELD_BOLUS_SECTION = "bolus_section"
        const val FIELD_PUMP_INSULIN_SECTION = "pump_insulin_section"
    }
}
