package velnenex.form

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.toSettingsList
import app.visit2.toNameValueMap

data class VelneNexFormDataOptions(
    val dosageUnit: Map<String, String> = mapOf(),
    val adminSiteDetails: Map<String, String> = mapOf(),
    val adminStatus: Map<String, String> = mapOf(),
    val reason: Map<String, String> = mapOf(),
) {

    companion object Factory {

        fun create(
            medicationSettings: MedicationSettings,
        ): VelneNexFormDataOptions {
            // Falls back to a mutable map so the custom entry below can always be added, even when
            // no reasons are configured.
            val reasonsList = medicationSettings.administrationReason
                ?.toSettingsList()
                ?.toNameValueMap()
                ?: mutableMapOf()
            // Always present; overwrites any configured reason that uses the same key.
            reasonsList["custom_reason"] = "Custom Reason"

            // Only dosageUnit is built with includeEmpty = true; the other option lists leave out
            // the empty entry.
            return VelneNexFormDataOptions(
                dosageUnit = medicationSettings.unit
                    ?.toSettingsList(includeEmpty = true)
                    ?.toNameValueMap()
                    ?: mapOf(),
                adminSiteDetails = medicationSettings.administrationSiteDetails
                    ?.toSettingsList()
                    ?.toNameValueMap()
                    ?: mapOf(),
                adminStatus = medicationSettings.administrationStatus
                    ?.toSettingsList()
                    ?.toNameValueMap()
                    ?: mapOf(),
                reason = reasonsList,
            )
        }
    }

    override fun toString(): String {
        return "VelneNexFormDataOptions(" +
            "dosageUnit=$dosageUnit, " +
            "adminSiteDetails=$adminSiteDetails, " +
            "adminStatus=$adminStatus, " +
            "reason=$reason" +
            ")"
    }
}
