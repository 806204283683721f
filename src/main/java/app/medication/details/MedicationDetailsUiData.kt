/*
 * Turns a legacy Medication record and its MedicationSettings into display-ready strings and flags
 * for a medication details screen. The companion factory first looks up coded values as labels
 * through settings.label and formats the dates. It then puts them into one constructor call,
 * replacing missing free text with a dash. Nested status, administration type, PRN and infusion
 * data come from their own factories, which take the same inputs.
 */
package app.medication.details

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.BaseModel
import com.draderen.core.util.DateUtil
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import app.visit2.describeDosage
import app.visit2.describeMedication
import app.visit2.formatAddress
import medication.ui.AdministrationTypeUiData
import medication.ui.PrnReasonUiData

/**
 * Every text field defaults to "-" and every flag to false, so a default-constructed instance can
 * already be shown as an all-empty screen; "-" is the shared marker for an absent value.
 */
data class MedicationDetailsUiData(
    val titleName: String = "-",

    val statusUiData: MedicationStatusUiData = MedicationStatusUiData(),

    val genericName: String = "-",
    val brandName: String = "-",
    val drugInformationNumber: String = "-",
    val ingredientStrength: String = "-",
    val dosageQuantity: String = "-",
    val dosageForm: String = "-",
    val route: String = "-",
    val purpose: String = "-",
    val siteDetails: String = "-",
    val medicationType: String = "-",
    val administrationTypeUiData: AdministrationTypeUiData = AdministrationTypeUiData(),
    val drugFamily: String = "-",
    val isHighAlert: Boolean = false,
    val isNarcotic: Boolean = false,
    val website: String = "-",

    val startDatetime: String = "-",
    val endDatetime: String = "-",
    val count: String = "-",
    val frequency: String = "-",
    val administrationTimes: String = "-",
    val daysOfWeek: String = "-",
    val daysOfMonth: String = "-",
    val administrationInstructions: String = "-",
    val isPrn: Boolean = false,
    val prnReasonUiData: PrnReasonUiData = PrnReasonUiData(),
    val infusionUiData: InfusionUiData = InfusionUiData(),

    val orderingPhysician: String = "-",

    val createdAt: String = "-",
    val lastUpdatedAt: String = "-",

    val discrepancy: String = "-",
    val discrepancyStatus: String = "-",
    val discrepancyNote: String = "-",
    val healthcareProfessionalNotified: String = "-",
    val informationSource: String = "-",
    val needsEducation: Boolean = false,
) : BaseModel() {

    companion object {
        /**
         * Depends only on its two arguments and the companion helpers; all label lookups happen up
         * front, and the result is assembled in a single constructor call so no partially filled
         * instance is exposed.
         */
        fun fromMedication(medication: Medication, medicationSettings: MedicationSettings): MedicationDetailsUiData {
            val strengthUnitLabel = medicationSettings.label("medication_unit_setting", medication.ingredientStrengthUnit)
            val routeLabel = medicationSettings.label("medication_medication_route_setting", medication.route)
            val dosageFormLabel = medicationSettings.label("medication_unit_setting", medication.dosageForm)

            // Site details and medication types are nullable lists passed as varargs; a null list
            // is spread as an empty array so label receives zero keys rather than a null argument.
            val siteDetailsLabel =
                medicationSettings.label(
                    "medication_administration_site_details_setting",
                    *(medication.administrationSiteDetails?.toTypedArray() ?: arrayOf())
                )
            val medicationTypeLabel =
                medicationSettings.label(
                    "medication_medication_type_setting",
                    *(medication.types?.toTypedArray() ?: arrayOf())
                )
            val drugFamilyLabel = medicationSettings.label("medication_drug_family_setting", medication.drugFamily)
            val frequencyLabel = medicationSettings.label("medication_frequency_setting", medication.frequencySetting)

            // Start and end are each built from three separate fields (date, time and an unknown
            // flag) through formatAddress, not through formatDateTime below.
            val startDatetime = formatAddress(medication.startDate, medication.startTime, medication.startDateUnknown)
            val endDatetime = formatAddress(medication.endDate, medication.endTime, medication.endDateUnknown)

            val discrepancyTypeLabel =
                medicationSettings.label("medication_discrepancy_type_setting", medication.discrepancyType)
            val discrepancyStatusLabel =
                medicationSettings.label("medication_discrepancy_status_setting", medication.discrepancyStatus)
            val informationSourceLabel =
                medicationSettings.label("medication_information_source_setting", medication.informationSource)

            // genericName is copied raw without orDash, and ingredientStrength always joins two
            // parts with a space: strength "500" and unit label "mg" give "500 mg", while a null
            // strength gives the unit label after a leading space.
            return MedicationDetailsUiData(
                titleName = medication.describeMedication(medicationSettings),

                statusUiData = MedicationStatusUiData.fromMedication(medication, medicationSettings),

                genericName = medication.name,
                brandName = orDash(medication.brandName),
                drugInformationNumber = orDash(medication.drugInfoNumber),
                ingredientStrength = "${medication.ingredientStrength.orEmpty()} $strengthUnitLabel",
                dosageQuantity = medication.describeDosage(medicationSettings),
                dosageForm = dosageFormLabel,
                route = routeLabel,
                purpose = orDash(medication.purpose),
                siteDetails = siteDetailsLabel,
                medicationType = medicationTypeLabel,
                administrationTypeUiData = AdministrationTypeUiData.create(medication, medicationSettings),
                drugFamily = drugFamilyLabel,
                isHighAlert = medication.highAlert,
                isNarcotic = medication.narcotic,
                website = orDash(medication.website),

                startDatetime = startDatetime,
                endDatetime = endDatetime,
                count = orDash(medication.count),
                frequency = frequencyLabel,
                administrationTimes = orDash(medication.timings?.joinToString(", ")),
                daysOfWeek = orDash(medication.weekdays?.joinToString(", ")),
                daysOfMonth = orDash(medication.daysOfMonth?.joinToString(", ")),
                administrationInstructions = orDash(medication.instructions),
                isPrn = medication.prnAsNeeded,
                prnReasonUiData = PrnReasonUiData.fromMedication(medication),
                infusionUiData = InfusionUiData.fromMedication(medication, medicationSettings),

                orderingPhysician = orDash(medication.orderingPhysician),

                createdAt = formatDateTime(medication.createdAt),
                lastUpdatedAt = formatDateTime(medication.updatedAt),

                discrepancy = discrepancyTypeLabel,
                discrepancyStatus = discrepancyStatusLabel,
                discrepancyNote = orDash(medication.discrepancyNote),
                healthcareProfessionalNotified = orDash(medication.healthCareProfessionalNotified),
                informationSource = informationSourceLabel,
                needsEducation = medication.needsEducation,
            )
        }

        /**
         * Shared, immutable formatter producing day/month/year, then a comma, then 24-hour
         * hour:minute; it is public, so other code can reuse the same display pattern.
         */
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy, HH:mm")

        // Falls back to "-" when the date cannot be formatted or parsed.
        private fun formatDateTime(date: Date): String {
            return try {
                // Goes through the ISO text from DateUtil.formatIsoDate and parses it as a
                // LocalDateTime. ISO_DATE_TIME accepts an optional offset, but LocalDateTime keeps
                // only the local fields, so the shown clock time is the one in that text and no
                // zone conversion happens here.
                val dateTime = LocalDateTime.parse(DateUtil.formatIsoDate(date), DateTimeFormatter.ISO_DATE_TIME)
                dateTime.format(dateTimeFormatter).toString()
            } catch (_: Exception) {
                "-"
            }
        }

        /**
         * Both null and "" become "-", but whitespace such as " " is not empty and is returned
         * unchanged. Used for free text and for joined lists, where a null list gives "-".
         */
        private fun orDash(s: String?): String = s?.takeIf { it.isNotEmpty() } ?: "-"

    }
}
