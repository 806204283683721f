/*
 * Pairs a medication's administration type label with whether the administration is assisted, and
 * hides the label for assisted ones.
 */
package medication.ui

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.BaseModel

data class AdministrationTypeUiData(
    val value: String = "",
    val isAssisted: Boolean = true
) : BaseModel() {
    /**
     * Assisted entries yield null here. For example, isAssisted false with value Oral shows Oral.
     */
    val displayValue
        get() = if (isAssisted) null else value

    companion object AdministrationTypeFactory {
        /**
         * When getLabel has no entry for the key, "-" is used instead, so value is never null.
         */
        private fun lookupLabel(key: String, settings: MedicationSettings): String =
            settings.getLabel("medication_administration_type_setting", key) ?: "-"
        fun create(medication: Medication, medicationSettings: MedicationSettings): AdministrationTypeUiData {
            return AdministrationTypeUiData(
                lookupLabel(medication.administrationType, medicationSettings),
                medication.isAssisted
            )
        }
    }
}
