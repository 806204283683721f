/*
 * Builds a one-line display string for a medication in the order name, brand in parentheses,
 * strength, strength unit label and dosage-form label. The unit and dosage-form labels are looked
 * up in the given settings.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder

/**
 * Dependency from Medication -> MedicationSettings
 */

fun Medication.toDisplayText(settings: MedicationSettings): FormTextBuilder {
    val f = FormTextBuilder()
    // Both a null and an empty brand name mean there is no parenthesized brand part.
    if (brandName.isNullOrEmpty()) {
        f.append(this.name)
    } else {
        f.append("${this.name} (${this.brandName})")
    }

    if (this.ingredientStrength != null) {
        f.append(" ${this.ingredientStrength}")
    }
    // The unit label is appended with no space, so strength "500" and unit label "mg" give "X
    // 500mg" for a medication named X with no brand.
    if (this.ingredientStrengthUnit != null) {
        f.append(
            settings.label(
                "medication_unit_setting",
                ingredientStrengthUnit!!
            )
        )
    }
    if (this.dosageForm != null) {
        f.append(
            " " + settings.label(
                "medication_unit_setting",
                this.dosageForm!!
            )
        )
    }
    return f
}
