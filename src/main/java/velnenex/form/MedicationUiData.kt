/*
 * Turns a Medication, its optional MedicationEvent and MedicationSettings into an all-string
 * display model. Any field with no data shows "-". The Factory's create first looks up setting
 * labels for the unit, route, frequency and administration type. It then formats the start and end
 * values with formatAddress and passes everything to the constructor in one step.
 */
package velnenex.form

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationEvent
import com.draderen.core.data.model.BaseModel
import app.visit2.describeDosage
import app.visit2.formatAddress
import app.visit2.formatPlannedTime
import medication.ui.PrnReasonUiData

/**
 * Every text field defaults to "-", so a default instance shows dashes throughout and needs no
 * null checks.
 */
data class MedicationUiData(
    val genericName: String = "-",
    val ingredientStrength: String = "-",
    val dosageQuantity: String = "-",
    val route: String = "-",
    val siteDetails: String = "-",
    val frequency: String = "-",
    val purpose: String = "-",
    val administrationType: String = "-",
    val isHighAlert: Boolean = false,
    val isNarcotic: Boolean = false,
    val website: String = "-",
    val startDatetime: String = "-",
    val endDatetime: String = "-",
    val administrationTimes: String = "-",
    val prnReasonUiData: PrnReasonUiData = PrnReasonUiData(),
) : BaseModel() {

    companion object Factory {

        fun create(
            medication: Medication,
            event: MedicationEvent?,
            medicationSettings: MedicationSettings,
        ): MedicationUiData {

            // Each label call picks a settings group by its key string and looks up the
            // medication's stored value in it.
            val unitSettings = medicationSettings.label(
                "medication_unit_setting",
                medication.ingredientStrengthUnit,
            )

            // The route, frequency and administration type labels are nullable here, and the
            // constructor call below replaces a null with "-".
            val medicationRoute = medicationSettings.label(
                "medication_medication_route_setting",
                medication.route,
            )

            val medicationFrequency = medicationSettings.label(
                "medication_frequency_setting",
                medication.frequencySetting,
            )

            val administrationType = medicationSettings.label(
                "medication_administration_type_setting",
                medication.administrationType,
            )

            // Each value combines a date, a time and that side's unknown flag.
            val startDatetime =
                formatAddress(medication.startDate, medication.startTime, medication.startDateUnknown)

            val endDatetime =
                formatAddress(medication.endDate, medication.endTime, medication.endDateUnknown)

            return MedicationUiData(
                genericName = medication.name,
                ingredientStrength = "${medication.ingredientStrength} $unitSettings",
                dosageQuantity = medication.describeDosage(medicationSettings),
                route = medicationRoute ?: "-",
                siteDetails = medication.administrationSiteDetails?.joinToString() ?: "-",
                frequency = medicationFrequency ?: "-",
                purpose = medication.purpose ?: "-",
                administrationType = administrationType ?: "-",
                isHighAlert = medication.highAlert,
                website = medication.website ?: "-",
                isNarcotic = medication.narcotic,
                startDatetime = startDatetime,
                endDatetime = endDatetime,
                administrationTimes = event?.formatPlannedTime() ?: "-",
                prnReasonUiData = PrnReasonUiData.fromMedication(medication),
            )
        }
    }
}
