/*
 * Builds the UI model of one planned administration from a medication, its event and the
 * medication settings, and indexes lists of them by event id. create formats the time, title,
 * dosage and type text, and pairs the raw dosage unit with its settings label. It also takes the
 * last administration when there is one, timing from the event status, and enablement from the
 * event. The defaults give an empty model with medicationId -1 and the current date and time. The
 * MedicationSchedule members with no constructor property are answered from plannedDate,
 * plannedTime and isPRN.
 */
package medication.ui

import app.visit2.formatPlannedTime
import app.visit2.plannedDate
import app.visit2.plannedTime
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationEvent
import java.time.LocalDate
import java.time.LocalTime
import velnenex.form.MedicationUiData

/**
 * One planned administration on the MAR: a medication's event for a day, with the text its card
 * shows. isChecked is the MAR's bulk selection and is changed in place.
 */
data class PlannedAdminUiData(
    val eventId: String = "",
    val time: String = "-",
    override val title: AdministrationTitleUiData = AdministrationTitleUiData(),
    override val dosage: AdministrationDosageUiData = AdministrationDosageUiData(),
    override val adminDosageQuantity: String = "",
    override val adminDosageUnit: Pair<String, String> = Pair("", ""),
    override val lastAdministration: CompletedAdminUiData? = null,
    override val administrationType: AdministrationTypeUiData = AdministrationTypeUiData(),
    override val isEnabled: Boolean = false,
    override val instructions: String? = null,
    override val medicationDetails: MedicationUiData = MedicationUiData(),
    override val eventStatusUiData: EventTiming = EventTiming.Unknown.instance,
    override val medicationId: Int = -1,
    val plannedDate: LocalDate = LocalDate.now(),
    val plannedTime: LocalTime = LocalTime.now(),
    val isPRN: Boolean = false,
) : MedicationSchedule() {

    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode, copy and
     * toString: two items that differ only in selection compare equal, and copy() starts the copy
     * unchecked.
     */
    var isChecked: Boolean = false

    /**
     * A planned administration always belongs to an event.
     */
    override val isPlanned: Boolean get() = true
    /**
     * The constructor property is isPRN and the MedicationSchedule one is isPrn; create fills
     * isPRN from medication.prnAsNeeded.
     */
    override val isPrn: Boolean get() = isPRN
    override val administrationDate: LocalDate get() = plannedDate
    override val administrationTime: LocalTime get() = plannedTime

    companion object {

        /**
         * A missing event id becomes an empty string, and missing instructions become an empty
         * string rather than the default null. A null dosageUnit gives an empty raw unit, while
         * label still receives the null.
         */
        fun create(
            medication: Medication,
            event: MedicationEvent,
            medicationSettings: MedicationSettings,
        ): PlannedAdminUiData =
            PlannedAdminUiData(
                eventId = event.eventId.orEmpty(),
                time = event.formatPlannedTime(),
                title = AdministrationTitleUiData.formatTitle(medication, medicationSettings),
                dosage = AdministrationDosageUiData.formatDosage(medication, medicationSettings),
                adminDosageQuantity = medication.dosage.orEmpty(),
                adminDosageUnit = Pair(
                    medication.dosageUnit.orEmpty(),
                    medicationSettings.label("medication_unit_setting", medication.dosageUnit),
                ),
                lastAdministration = medication.lastAdministration?.let {
                    // Built only when the medication has a last administration; otherwise the
                    // field stays null.
                    CompletedAdminUiData.fromRalsaVan(medication, medicationSettings, it)
                },
                administrationType = AdministrationTypeUiData.create(medication, medicationSettings),
                // Only an event the server lets this user administer opens the record screen.
                isEnabled = event.canAdminister,
                instructions = medication.instructions ?: "",
                medicationDetails = MedicationUiData.create(medication, event, medicationSettings),
                eventStatusUiData = EventTiming.fromEventStatus(event.eventStatus),
                medicationId = medication.id,
                plannedDate = event.plannedDate(),
                plannedTime = event.plannedTime(),
                isPRN = medication.prnAsNeeded,
            )

        /**
         * Keyed by event id; with duplicate ids the last one wins.
         */
        fun associateByEventId(admins: List<PlannedAdminUiData>): MutableMap<String, PlannedAdminUiData> =
            admins.associateByTo(LinkedHashMap()) { it.eventId }
    }
}
