/*
 * Gson-mapped medication setting with only the enabled flag and labels, keyed by the companion's
 * constants.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only isEnabled has a default, so Kotlin callers must pass labels.
 */
data class DefaultMedicationSetting(
    @SerializedName(FIELD_ENABLED) override val isEnabled: Boolean? = null,
    @SerializedName(FIELD_LABELS) override val labels: MedicationLabel?
) : MedicationSetting(),
    Serializable {

    companion object {
        const val FIELD_ENABLED = "is_enabled"
        const val FIELD_LABELS = "labels"
    }
}
