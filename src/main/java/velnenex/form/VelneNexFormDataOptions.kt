/*
 * Builds name-to-value option maps for dosage units, site details, administration statuses and
 * reasons from MedicationSettings. Each settings group goes through toSettingsList and then
 * toNameValueMap. An absent group becomes an empty map. The reasons map always ends up holding a
 * custom entry.
 */
package velnenex.form

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.toSettingsList
import app.visit2.toNameValueMap

data class VelneNexFormDataOptions(
    val dosageUnits: Map<String, String> = mapOf(),
    val siteDetails: Map<String, String> = mapOf(),
    val adminStatuses: Map<String, String> = mapOf(),
    val reasons: Map<String, String> = mapOf(),
) {

    companion object FACTORY {

        fun fromSettings(
            medicationSettings: MedicationSettings,
        ): VelneNexFormDataOptions {
            // A mutable copy is made so the custom entry can be added. When administrationReason
            // is null, the map holds only that entry.
            val reasonsList = medicationSettings.administrationReason
                ?.toSettingsList()
                ?.toNameValueMap()
                ?.toMutableMap()
                ?: mutableMapOf()
            // This overwrites any "custom_reason" key that comes from settings. Because
            // toMutableMap keeps insertion order, a newly added key comes last when iterated.
            reasonsList["custom_reason"] = "Custom Reason"

            // Dosage units keep only the units flagged for dosage quantities.
            return VelneNexFormDataOptions(
                dosageUnits = medicationSettings.unit
                    ?.toSettingsList(isDosageQuantity = true)
                    ?.toNameValueMap()
                    ?: mapOf(),
                siteDetails = medicationSettings.administrationSiteDetails
                    ?.toSettingsList()
                    ?.toNameValueMap()
                    ?: mapOf(),
                adminStatuses = medicationSettings.administrationStatus
                    ?.toSettingsList()
                    ?.toNameValueMap()
                    ?: mapOf(),
                reasons = reasonsList,
            )
        }
    }

    override fun toString(): String {
        return "VelneNexFormDataOptions(" +
            "dosageUnits=$dosageUnits, " +
            "siteDetails=$siteDetails, " +
            "adminStatuses=$adminStatuses, " +
            "reasons=$reasons" +
            ")"
    }
}
