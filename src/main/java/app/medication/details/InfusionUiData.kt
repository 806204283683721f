/*
 * Turns a medication record and its settings into display-ready text for an infusion details
 * screen. The factory reads values from Medication, looks up readable labels for coded units and
 * the delivery mode through MedicationSettings.label, and stores the results as strings. A dash
 * stands for any absent value, and only the two boolean flags are kept unformatted.
 */
package app.medication.details

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings

/**
 * Every text field defaults to a dash, so a default-constructed instance shows dashes throughout
 * and a field the caller leaves unset never renders blank.
 */
data class InfusionUiData(
    val isInfusion: Boolean = false,
    val deliveryMode: String = "-",
    val concentration: String = "-",
    val isOngoing: Boolean = false,
    val infusionRate: String = "-",
    val infusionDuration: String = "-",
    val infusionVolume: String = "-",
    val preInfusionFlushFluid: String = "-",
    val preInfusionFlushVolume: String = "-",
    
    val basalRate: String = "-",
    val bolusFrequency: String = "-",
    val bolusRate: String = "-",
    val maxBolusesPerHour: String = "-",
    
    val infusionInstructions: String = "-"
) {
    companion object {
        /**
         * Each nullable measure is joined with its unit label only when the value is present. For
         * example, an infusion rate of 50 whose unit is labelled ml/h becomes "50 ml/h", while a
         * null rate yields "-" and its unit label is never requested. Concentration and delivery
         * mode are formatted without this null check. Every unit lookup uses the
         * medication_unit_infusion_setting key, while delivery mode uses
         * medication_delivery_mode_setting.
         */
        fun fromMedication(medication: Medication, medicationSettings: MedicationSettings): InfusionUiData {
            // Flush fluid, maximum boluses per hour and instructions are copied as they are, with
            // no unit label appended, and fall back to a dash when null.
            return InfusionUiData(
                isInfusion = medication.infusion,
                deliveryMode = "${medicationSettings.label(
                    "medication_delivery_mode_setting",
                    medication.deliveryMode
                )}",
                concentration = "${medication.concentration} ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.concentrationUnit
                )}",
                isOngoing = medication.ongoing,
                infusionRate = medication.infusionRate?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.infusionRateUnit
                )}" } ?: "-",
                infusionDuration = medication.infusionDuration?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.infusionDurationUnit
                )}" } ?: "-",
                infusionVolume = medication.infusionVolume?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.infusionVolumeUnit
                )}"} ?: "-",
                preInfusionFlushFluid = medication.preInfusionFlushFluid ?: "-",
                preInfusionFlushVolume = medication.preInfusionFlushVolume?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.preInfusionFlushVolumeUnit
                )}" } ?: "-",
                basalRate = medication.basalRate?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.basalRateUnit
                )}" } ?: "-",
                bolusFrequency = medication.bolusFrequency?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.bolusFrequencyUnit
                )}" } ?: "-",
                bolusRate = medication.bolusRate?.let { "$it ${medicationSettings.label(
                    "medication_unit_infusion_setting",
                    medication.bolusRateUnit
                )}" } ?: "-",
                maxBolusesPerHour = medication.maxBoluses ?: "-",
                infusionInstructions = medication.infusionInstructions ?: "-"
            )
        }
    }
}
