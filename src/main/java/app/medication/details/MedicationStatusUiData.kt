/*
 * Pairs a medication's raw status key with the display label its settings give for it; both fields
 * default to "-".
 */
package app.medication.details

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.BaseModel

data class MedicationStatusUiData(val key: String = "-", val value: String = "-") : BaseModel() {

    companion object {

        /**
         * The label is looked up under the status setting name, using the status itself as the
         * key.
         */
        fun fromMedication(medication: Medication, medicationSettings: MedicationSettings) =
            MedicationStatusUiData(
                key = medication.status,
                value = medicationSettings.label("medication_medication_status_setting", medication.status)
            )
    }
}
