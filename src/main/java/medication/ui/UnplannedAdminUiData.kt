/*
 * Builds the display model for a medication administration that sits outside a plan, as a
 * MedicationSchedule whose isPlanned is fixed to false. The companion's create reads a Medication,
 * an optional MedicationEvent and MedicationSettings, formats each part through the matching
 * UI-data factory, and passes the results to the constructor.
 */
package medication.ui

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationEvent
import velnenex.form.MedicationUiData
import java.time.LocalDate
import java.time.LocalTime

/**
 * Every parameter has a default, so a blank instance can be built; the date and time defaults are
 * evaluated at each construction.
 */
data class UnplannedAdminUiData(
    override val title: AdministrationTitleUiData = AdministrationTitleUiData(),
    override val dosage: AdministrationDosageUiData = AdministrationDosageUiData(),
    override val adminDosageQuantity: String = "",
    override val adminDosageUnit: Pair<String, String> = Pair("", ""),
    override val lastAdministration: CompletedAdminUiData? = null,
    override val administrationType: AdministrationTypeUiData = AdministrationTypeUiData(),
    override val isEnabled: Boolean = false,
    val lastEvent: Boolean = false,
    override val instructions: String? = null,
    override val medicationDetails: MedicationUiData = MedicationUiData(),
    override val eventStatusUiData: EventTiming = EventTiming.Unknown.instance,
    override val medicationId: Int = -1,
    override val administrationDate: LocalDate = LocalDate.now(),
    override val administrationTime: LocalTime = LocalTime.now(),
    val isPRN: Boolean = false,
    val reason: PrnReasonUiData = PrnReasonUiData()
) : MedicationSchedule() {

    /**
     * isPlanned is always false for this type.
     */
    override val isPlanned: Boolean = false
    /**
     * Reads the constructor's isPRN, so isPrn and isPRN always agree.
     */
    override val isPrn: Boolean get() = isPRN

    companion object FACTORY {

        /**
         * True only when the event's planned date equals today's date in the system default time
         * zone.
         */
        private fun isPlannedToday(event: MedicationEvent): Boolean {
            val currentDate = LocalDate.now()
            // Expects ISO yyyy-MM-dd text; anything else throws DateTimeParseException, which
            // propagates out of create.
            val parsedEventDate = LocalDate.parse(event.eventPlannedDate)
            return parsedEventDate.isEqual(currentDate)
        }

        fun create(medication: Medication, event: MedicationEvent? = null
                   , medicationSettings: MedicationSettings
        ): UnplannedAdminUiData {
            val title = AdministrationTitleUiData.formatTitle(medication, medicationSettings)
            val dosage = AdministrationDosageUiData.formatDosage(medication, medicationSettings)
            // A null dosage becomes an empty string.
            val dosageQuantity = medication.dosage.orEmpty()
            // The pair holds the raw unit code first, or empty if null, and its label from
            // settings second.
            val dosageUnit =  Pair(medication.dosageUnit.orEmpty(), medicationSettings.label("medication_unit_setting", medication.dosageUnit))
            val reason = PrnReasonUiData.fromMedication(medication)
            // Stays null when the medication has no recorded last administration.
            val lastAdmin = medication.lastAdministration?.let {
                CompletedAdminUiData.fromRalsaVan(medication, medicationSettings, it)
            }
            val administrationType = AdministrationTypeUiData.create(medication, medicationSettings)
            // Turns a null into an empty string, so create never passes null instructions.
            val instructions = medication.instructions ?: ""
            val medicationDetails = MedicationUiData.create(medication, event, medicationSettings)
            // With no event, a null status is passed on.
            val eventStatus = EventTiming.fromEventStatus(event?.eventStatus)
            // Without an event the administration is always allowed; otherwise only on its planned day
            val enabled = event?.let { isPlannedToday(it) } ?: true
            // lastEvent is always false here, and the administration date and time keep their
            // defaults, the moment of construction.
            return UnplannedAdminUiData(
                title = title,
                dosage = dosage,
                adminDosageQuantity = dosageQuantity,
                adminDosageUnit = dosageUnit,
                lastAdministration = lastAdmin,
                administrationType = administrationType,
                isEnabled = enabled,
                lastEvent = false,
                instructions = instructions,
                medicationDetails = medicationDetails,
                eventStatusUiData = eventStatus,
                medicationId = medication.id,
                isPRN = medication.prnAsNeeded,
                reason = reason
            )
        }
    }
}
