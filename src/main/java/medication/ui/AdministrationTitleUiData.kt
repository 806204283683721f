/*
 * Builds the one-line title for a medication administration from the name, ingredient strength,
 * and labels looked up in MedicationSettings under setting-specific keys. Titles compare by their
 * plain text.
 */
package medication.ui

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings

@JvmInline
value class AdministrationTitleUiData(val value: String = "") : Comparable<AdministrationTitleUiData> {
    // Titles sort by their text, so MAR rows with the same time are listed by name.
    override fun compareTo(other: AdministrationTitleUiData): Int = value.compareTo(other.value)

    companion object AdministrationTitleFactory {
        // For example, name Aspirin, strength 100, unit label mg, form label tablet, route label
        // oral and frequency label daily give "Aspirin, 100 mg tablet, oral, daily".
        fun formatTitle(medication: Medication, medicationSettings: MedicationSettings): AdministrationTitleUiData {
            return AdministrationTitleUiData(
                StringBuilder().apply {
                    // StringBuilder.append writes a null value as the text null, so a missing name
                    // or label still keeps its separators in the title.
                    append(medication.name)
                    append(", ")
                    append(medication.ingredientStrength)
                    append(" ")
                    append(
                        medicationSettings.label(
                            "medication_unit_setting",
                            medication.ingredientStrengthUnit
                        )
                    )
                    append(" ")
                    append(
                        medicationSettings.label(
                            "medication_unit_setting",
                            medication.dosageForm
                        )
                    )
                    append(", ")
                    append(
                        medicationSettings.label(
                            "medication_medication_route_setting",
                            medication.route
                        )
                    )
                    append(", ")
                    append(
                        medicationSettings.label(
                            "medication_frequency_setting",
                            medication.frequencySetting
                        )
                    )
                }.toString()
            )
        }
    }
}
