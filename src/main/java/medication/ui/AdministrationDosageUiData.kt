/*
 * Builds a medication's dosage display text from its dosage value and the label looked up for its
 * unit under the unit setting key. For example, dosage 5 with unit label mg gives "5 mg".
 */
package medication.ui

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings

@JvmInline
value class AdministrationDosageUiData(val value: String = "") {
    companion object AdministrationDosageFactory {
        fun formatDosage(medication: Medication, medicationSettings: MedicationSettings): AdministrationDosageUiData {
            return medicationSettings.label(
                "medication_unit_setting",
                medication.dosageUnit
            ).let { unitLabel -> AdministrationDosageUiData("${medication.dosage} $unitLabel") }
        }
    }
}
