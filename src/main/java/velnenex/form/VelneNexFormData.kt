package velnenex.form

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import medication.ui.AdministrationStatus
import medication.ui.CompletedAdminUiData
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData
import kotlin.Pair

/**
 * Data representation used as a model for Medication administration (prn as well)
 */
data class VelneNexFormData(
    val id: Int? = null,
    val administeredBy: String = "",

    /** date of administration event */
    val adminEventDate: LocalDate = LocalDate.now(),

    /** time part of administration event */
    val adminEventTime: LocalTime = LocalTime.now(),

    val dosageQuantity: String? = null,
    val dosageUnit: Pair<String, String>? = null,
    val adminSiteDetails: Map<String, String> = mapOf(),
    val adminStatus: String? = null,

    val reason: String? = null,
    val customReason: String? = null,

    val unplannedReason: String? = null,
    val comment: String? = null,
    val eventId: String? = null, // null if unplanned
    val medicationId: Int = -1,

    /** true for unplanned or as-needed administrations */
    val showUnplannedReason: Boolean = false,

    val isPRN: Boolean = false,
    val options: VelneNexFormDataOptions = VelneNexFormDataOptions(),
    val errors: VelneNexFormDataErrors = VelneNexFormDataErrors(),
) {
    /**
     * False when the status is null or empty. True only for a non-empty value other than
     * "completed", and the match is case-sensitive.
     */
    val statusNotCompleted = adminStatus != null && adminStatus.isNotEmpty() && adminStatus != "completed"

    /**
     * "custom_reason" is a sentinel key. It means the free text in customReason is the reason, not
     * a key from the options.
     */
    val customReasonSelected = reason == "custom_reason"

    /**
     * Builds form data and converts it back. The extension functions resolve only where this
     * companion's members are in scope.
     */
    companion object FACTORY {
        /** Returns the date from the administration UI data, clamped to today if it's in the future. */
        private fun clampDateToToday(adminUiData: MedicationSchedule): LocalDate =
            if (adminUiData.administrationDate.isAfter(LocalDate.now())) LocalDate.now() else adminUiData.administrationDate

        /** Returns the time from the administration UI data, clamped to now if it's in the future. */
        private fun clampTimeToNow(adminUiData: MedicationSchedule): LocalTime {
            // Date and reminder time are compared together. A past date with a late time keeps
            // that time: yesterday at 23:00 stays 23:00 at 09:00 today. A future date clamps both
            // the date and the time to now.
            val dateTime = adminUiData.administrationDate.atTime(adminUiData.administrationTime)
            return if (dateTime.isAfter(LocalDateTime.now())) LocalTime.now() else adminUiData.administrationTime
        }

        /**
         * Creates form data for recording the given administration by the given user.
         */
        fun fromUiData(
            adminUiData: MedicationSchedule,
            user: ACUser?,
            medicationSettings: MedicationSettings,
        ): VelneNexFormData {
            val options = VelneNexFormDataOptions.FACTORY.fromSettings(medicationSettings)
            // Active schedules must be PlannedAdminUiData, or the cast throws. Inactive ones get
            // no event id and show the unplanned-reason field.
            return VelneNexFormData(
                eventId = if (adminUiData.isPlanned) (adminUiData as PlannedAdminUiData).eventId else null,
                administeredBy = user?.fullName ?: "-",
                adminEventDate = clampDateToToday(adminUiData),
                adminEventTime = clampTimeToNow(adminUiData),
                dosageQuantity = adminUiData.adminDosageQuantity,
                dosageUnit = adminUiData.adminDosageUnit,
                medicationId = adminUiData.medicationId,
                showUnplannedReason = !adminUiData.isPlanned,
                isPRN = adminUiData.isPrn,
                options = options,
            )
        }

        /**
         * Maps the completed administration UI data into its form representation
         */
        fun fromCompletedUiData(
            completedAdminUiData: CompletedAdminUiData,
            medicationSettings: MedicationSettings,
        ): VelneNexFormData {
            val options = VelneNexFormDataOptions.FACTORY.fromSettings(medicationSettings)
            with(completedAdminUiData.velneNex) {
                // Reverse of the sentinel mapping. Any stored custom text selects "custom_reason"
                // so the form shows the free-text field.
                val reasonKey = if (statusCustomReason == null) statusReason else "custom_reason"
                // Date, time, dosage and administeredBy are left unset, so the date and time
                // default to the moment this runs.
                return VelneNexFormData(
                    id = completedAdminUiData.id,
                    adminStatus = status,
                    reason = reasonKey,
                    customReason = statusCustomReason,
                    unplannedReason = completedAdminUiData.unplannedAdministrationReason,
                    comment = comment,
                    showUnplannedReason = completedAdminUiData.isUnplanned || completedAdminUiData.isPRN,
                    isPRN = completedAdminUiData.isPRN,
                    options = options,
                )
            }
        }

        /**
         * Copies the administration-related fields of [adminUiData] into this form data.
         */
        fun VelneNexFormData.withAdminUiData(
            adminUiData: MedicationSchedule,
        ): VelneNexFormData {
            // Only schedule-derived fields change. id, status, reasons, comment, date, time and
            // administeredBy keep their current values.
            return copy(
                eventId = if (adminUiData.isPlanned) (adminUiData as PlannedAdminUiData).eventId else null,
                dosageQuantity = adminUiData.adminDosageQuantity,
                dosageUnit = adminUiData.adminDosageUnit,
                medicationId = adminUiData.medicationId,
                showUnplannedReason = !adminUiData.isPlanned,
                isPRN = adminUiData.isPrn,
            )
        }

        /**
         * Empty form data with the options from the given settings
         */
        fun createNew(
            administeredBy: String?,
            medicationSettings: MedicationSettings
        ): VelneNexFormData {
            return VelneNexFormData(
                administeredBy = administeredBy ?: "-",
                adminEventDate = LocalDate.now(),
                adminEventTime = LocalTime.now(),
                showUnplannedReason = false,
                isPRN = false,
                options = VelneNexFormDataOptions.FACTORY.fromSettings(medicationSettings),
            )
        }

        fun VelneNexFormData.updateCompletedUiData(
            completedUiData: CompletedAdminUiData,
            userId: Int
        ): CompletedAdminUiData {
            val adminStatus = this.adminStatus.orEmpty()
            // Splits the sentinel: a custom selection sends a null key plus the text, and any
            // other selection sends the key and no text.
            val reason = if (this.reason.orEmpty() == "custom_reason") null else this.reason
            val customReason = if (this.reason.orEmpty() == "custom_reason") this.customReason else null

            // Inside this block the receiver is the stored administration. this@ is needed to read
            // the form's own comment and reasons.
            val velneNex = with(completedUiData.velneNex) {
                copy(
                    updateUserId = userId,
                    status = adminStatus,
                    statusReason = reason,
                    statusCustomReason = customReason,
                    comment = this@updateCompletedUiData.comment.orEmpty(),
                    unplannedAdministrationReason = this@updateCompletedUiData.unplannedReason,
                )
            }

            // status holds the label looked up for the status key. An unknown or null status
            // gives an empty string.
            return with(completedUiData) {
                copy(
                    velneNex = velneNex,
                    styling = AdministrationStatus.fromStatus(this@updateCompletedUiData.adminStatus.orEmpty()),
                    unplannedAdministrationReason = this@updateCompletedUiData.unplannedReason.orEmpty(),
                    comment = this@updateCompletedUiData.comment.orEmpty(),
                    // custom reason text, otherwise the label of the selected reason
                    reason = customReason
                        ?: reason?.let { this@updateCompletedUiData.options.reasons[it] }.orEmpty(),
                    status = this@updateCompletedUiData.adminStatus
                        ?.let { this@updateCompletedUiData.options.adminStatuses[it] }.orEmpty(),
                )
            }
        }

        fun VelneNexFormData.toRalsaVan(userId: Int?): RalsaVan {
            // Local date and time are read in the device's default zone. For example, 09:30:15.123
            // at UTC+2 formats as "…T09:30:15.123+02:00".
            val instant = adminEventDate.atTime(adminEventTime)
                .atZone(ZoneId.systemDefault())
                .toOffsetDateTime()

            val reason = if (this.reason.orEmpty() == "custom_reason") null else this.reason
            val customReason = if (this.reason.orEmpty() == "custom_reason") this.customReason else null
            // Only the site keys are sent, and the map values are dropped.
            val sites = adminSiteDetails.keys.toList()

            // medicationId comes from the form, while the administering user comes from the
            // argument. The dosage unit sends the second element of the pair.
            return RalsaVan(
                id = id,
                medicationId = this.medicationId,
                eventId = eventId,
                administerUserId = userId,
                administeredAt = instant.format(DateTimeFormatter.ISO_DATE_TIME),
                status = adminStatus.orEmpty(),
                statusReason = reason,
                statusCustomReason = customReason,
                dosage = dosageQuantity.orEmpty(),
                dosageUnit = dosageUnit?.second.orEmpty(),
                sites = sites,
                comment = comment,
                unplannedAdministrationReason = unplannedReason,
            )
        }

        /**
         * Updates existing medication administration with this form data, as changed by [userId]
         */
        fun VelneNexFormData.updateRalsaVan(
            velneNex: RalsaVan,
            userId: Int?
        ): RalsaVan {
            val reason = if (this.reason.orEmpty() == "custom_reason") null else this.reason
            val customReason = if (this.reason.orEmpty() == "custom_reason") this.customReason else null
            // The unplanned reason is kept only for PRN or unplanned administrations and is
            // cleared otherwise.
            val unplannedReason = if (isPRN || showUnplannedReason) this.unplannedReason else null

            // Only the status, reasons, comment, unplanned reason and updating user change.
            // Execution time, dosage and sites keep velneNex's values.
            return velneNex.copy(
                updateUserId = userId,
                status = adminStatus.orEmpty(),
                statusReason = reason,
                statusCustomReason = customReason,
                comment = comment,
                unplannedAdministrationReason = unplannedReason,
            )
        }
    }
}
