/*
 * Builds the display model for one completed medication administration from a RalsaVan record, its
 * Medication and the MedicationSettings label tables. fromRalsaVan fills every field. It turns raw
 * codes into labels through the private helpers, puts "-" in place of most missing text, and keeps
 * the source record in velneNex. hasChangesFrom later compares that kept record with edited form
 * values to decide whether an edit changes anything. equals, hashCode and toString are written out
 * over all properties, velneNex included.
 */
package medication.ui

import app.visit2.formatAdministeredDateTime
import app.visit2.formatAdministeredTime
import app.visit2.formatPlannedDateTime
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.core.data.model.BaseModel
import velnenex.form.VelneNexFormData

/**
 * The defaults describe a blank row: no id, empty texts, completed styling, Unknown timing, and no
 * update, PRN, unplanned or alert flags.
 */
data class CompletedAdminUiData(
    val id: Int? = null,
    val title: AdministrationTitleUiData = AdministrationTitleUiData(),
    val status: String = "",
    val styling: AdministrationStatus = AdministrationStatus.Completed.COMPLETED,
    val plannedDateTime: String = "",
    val administeredDateTime: String = "",
    val administeredTime: String = "",
    // -1 when no administering user is known
    val administeredUserId: Int = -1,
    val reason: String = "",
    val isUnplanned: Boolean = false,
    val unplannedAdministrationReason: String = "",
    val isPRN: Boolean = false,
    val prnReason: String = "",
    val dosageQuantityAdministered: String = "",
    val sites: String = "",
    val comment: String = "",
    val eventStatusUiData: EventTiming = EventTiming.Unknown.instance,
    val administrationType: AdministrationTypeUiData = AdministrationTypeUiData(),
    val canUpdate: Boolean = false,
    val velneNex: RalsaVan = RalsaVan(),
    val isHighAlert: Boolean = false,
    val isNarcotic: Boolean = false,
    val isCompact: Boolean = false
) : BaseModel() {
    companion object {
        /**
         * isCompact is only copied through. Every other value comes from the three inputs.
         */
        fun fromRalsaVan(
            medication: Medication,
            medicationSettings: MedicationSettings,
            velneNex: RalsaVan,
            isCompact: Boolean = false
        ): CompletedAdminUiData {
            // Arguments are passed by position in declaration order, so reordering or inserting
            // constructor parameters silently shifts values into the wrong fields. Both
            // isUnplanned and isPRN need a non-planned administration, and prnAsNeeded then
            // decides between them, so at most one is true. A missing administering user becomes
            // -1. reason falls back to "" rather than "-".
            return CompletedAdminUiData(
                velneNex.id,
                AdministrationTitleUiData.formatTitle(medication, medicationSettings),
                getStatusLabel(velneNex, medicationSettings),
                AdministrationStatus.fromStatus(velneNex.status),
                velneNex.formatPlannedDateTime(),
                velneNex.formatAdministeredDateTime(),
                velneNex.formatAdministeredTime(),
                velneNex.administerUserId ?: -1,
                getStatusReasonLabel(velneNex, medicationSettings),
                !velneNex.isPlannedAdministration() && !medication.prnAsNeeded,
                velneNex.unplannedAdministrationReason ?: "-",
                !velneNex.isPlannedAdministration() && medication.prnAsNeeded,
                medication.prnReason ?: "-",
                formatDosage(velneNex, medicationSettings),
                getSitesLabel(velneNex, medicationSettings),
                velneNex.comment ?: "-",
                EventTiming.fromEventStatus(velneNex.eventStatus),
                AdministrationTypeUiData.create(medication, medicationSettings),
                velneNex.canUpdate,
                velneNex,
                medication.highAlert,
                medication.narcotic,
                isCompact
            )
        }

        /**
         * Joins the dosage with its unit label from "medication_unit_setting". For example, dosage
         * "2" with unit label "tablets" gives "2 tablets". If no label is found, "2 " is trimmed
         * to "2". A null or empty dosage gives "-".
         */
        private fun formatDosage(
            velneNex: RalsaVan,
            medicationSettings: MedicationSettings
        ): String {
            return if (velneNex.dosage.isNullOrEmpty()) {
                "-"
            } else {
                "${velneNex.dosage} ${
                    medicationSettings.getLabel(
                        "medication_unit_setting",
                        velneNex.dosageUnit
                    ) ?: ""
                }".trimEnd()
            }
        }

        /**
         * A custom reason takes priority even when a coded statusReason is also present.
         */
        private fun getStatusReasonLabel(
            velneNex: RalsaVan,
            medicationSettings: MedicationSettings
        ): String {
            // Only when no custom reason exists is statusReason looked up in
            // "medication_administration_reason_setting". An unknown code or a null statusReason
            // yields "".
            return velneNex.statusCustomReason
                ?: if (velneNex.statusReason != null) {
                    medicationSettings.label(
                        "medication_administration_reason_setting",
                        velneNex.statusReason
                    ) ?: ""
                } else ""
        }

        /**
         * Each site code is labelled separately from
         * "medication_administration_site_details_setting" and the labels are joined with ", ".
         * For example, sites ["a", "b"] where only "a" has a label give "LabelA, -". A null or
         * empty list gives a single "-".
         */
        private fun getSitesLabel(
            velneNex: RalsaVan,
            medicationSettings: MedicationSettings
        ): String {
            return if (velneNex.sites.isNullOrEmpty()) "-"
            else
                velneNex.sites?.joinToString(", ") {
                medicationSettings.getLabel(
                    "medication_administration_site_details_setting",
                    it
                ) ?: "-"
            } ?: "-"
        }

        /**
         * Uses the raw status code as the key in "medication_administration_status_setting". A
         * status without a label shows "-", while styling still comes from
         * AdministrationStatus.fromStatus.
         */
        private fun getStatusLabel(
            velneNex: RalsaVan,
            medicationSettings: MedicationSettings
        ): String {
            return medicationSettings.getLabel(
                "medication_administration_status_setting",
                velneNex.status
            ) ?: "-"
        }


        /**
         * Declared inside the companion, so callers need the companion in scope to use it on an
         * instance. It compares the kept velneNex record, not the formatted display strings,
         * against the form values. Null on either side counts as "".
         */
        fun CompletedAdminUiData.hasChangesFrom(velneNexFormData: VelneNexFormData): Boolean {
            var notesFormValue = velneNexFormData.unplannedReason ?: ""
            // Display uses "-" for a missing unplanned reason, so a form value of "-" is treated
            // as empty. A record with a null reason and a form showing "-" therefore count as
            // unchanged.
            if (notesFormValue == "-") notesFormValue = ""
            // && binds tighter than ||, so a reason difference counts only when the form reason is
            // not "custom_reason". When it is "custom_reason", the customReason comparison decides
            // instead. For example, a stored statusReason of "x" against a form reason of
            // "custom_reason" with equal custom texts gives no change. Any difference in status,
            // custom reason, comment or unplanned reason returns true.
            if (velneNex.status != (velneNexFormData.adminStatus ?: "") ||
                velneNex.statusReason ?: "" != (velneNexFormData.reason ?: "")
                        && "custom_reason" != (velneNexFormData.reason ?: "") ||
                velneNex.statusCustomReason ?: "" != (velneNexFormData.customReason ?: "") ||
                velneNex.comment ?: "" != (velneNexFormData.comment ?: "") ||
                velneNex.unplannedAdministrationReason ?: "" != notesFormValue
            ) {
                return true
            }
            return false
        }
    }

    /**
     * Compares every property, including the whole velneNex, so rows that render the same text are
     * still unequal when their underlying administrations differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletedAdminUiData) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (status != other.status) return false
        if (styling != other.styling) return false
        if (plannedDateTime != other.plannedDateTime) return false
        if (administeredDateTime != other.administeredDateTime) return false
        if (administeredTime != other.administeredTime) return false
        if (administeredUserId != other.administeredUserId) return false
        if (reason != other.reason) return false
        if (isUnplanned != other.isUnplanned) return false
        if (unplannedAdministrationReason != other.unplannedAdministrationReason) return false
        if (isPRN != other.isPRN) return false
        if (prnReason != other.prnReason) return false
        if (dosageQuantityAdministered != other.dosageQuantityAdministered) return false
        if (sites != other.sites) return false
        if (comment != other.comment) return false
        if (eventStatusUiData != other.eventStatusUiData) return false
        if (administrationType != other.administrationType) return false
        if (canUpdate != other.canUpdate) return false
        if (velneNex != other.velneNex) return false
        if (isHighAlert != other.isHighAlert) return false
        if (isNarcotic != other.isNarcotic) return false
        if (isCompact != other.isCompact) return false
        return true
    }

    /**
     * Combines the same properties equals compares, in the same order, so equal rows hash equally.
     * A null id contributes 0, and each further property is added after multiplying the running
     * value by 31.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + title.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + styling.hashCode()
        result = 31 * result + plannedDateTime.hashCode()
        result = 31 * result + administeredDateTime.hashCode()
        result = 31 * result + administeredTime.hashCode()
        result = 31 * result + administeredUserId.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + isUnplanned.hashCode()
        result = 31 * result + unplannedAdministrationReason.hashCode()
        result = 31 * result + isPRN.hashCode()
        result = 31 * result + prnReason.hashCode()
        result = 31 * result + dosageQuantityAdministered.hashCode()
        result = 31 * result + sites.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + eventStatusUiData.hashCode()
        result = 31 * result + administrationType.hashCode()
        result = 31 * result + canUpdate.hashCode()
        result = 31 * result + velneNex.hashCode()
        result = 31 * result + isHighAlert.hashCode()
        result = 31 * result + isNarcotic.hashCode()
        result = 31 * result + isCompact.hashCode()
        return result
    }

    /**
     * Includes velneNex, so the output also carries that object's own string form.
     */
    override fun toString(): String {
        return "CompletedAdminUiData(id=$id, title=$title, status=$status, styling=$styling, plannedDateTime=$plannedDateTime, " +
                "administeredDateTime=$administeredDateTime, administeredTime=$administeredTime, administeredUserId=$administeredUserId, " +
                "reason=$reason, isUnplanned=$isUnplanned, unplannedAdministrationReason=$unplannedAdministrationReason, " +
                "isPRN=$isPRN, prnReason=$prnReason, dosageQuantityAdministered=$dosageQuantityAdministered, sites=$sites, " +
                "comment=$comment, eventStatusUiData=$eventStatusUiData, administrationType=$administrationType, " +
                "canUpdate=$canUpdate, velneNex=$velneNex, isHighAlert=$isHighAlert, isNarcotic=$isNarcotic, isCompact=$isCompact)"
    }
}
