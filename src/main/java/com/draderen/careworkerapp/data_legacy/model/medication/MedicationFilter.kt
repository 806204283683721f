/*
 * Carries the medication filter criteria that Gson serializes under fixed JSON keys, with a helper
 * that asks for last-administration data and a check for whether any criterion is set. A string
 * criterion, or the nullable infusion flag, counts as unset only when null, while a list criterion
 * counts as unset when null or empty.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MedicationFilter(

    @SerializedName(FIELD_MEDICATIONS)
    var medications: String? = null,

    @SerializedName(FIELD_INCLUDE)
    var include: String? = null,

    @SerializedName("status")
    var status: List<String>? = null,

    @SerializedName("route")
    var route: List<String>? = null,

    @SerializedName(FIELD_INFUSION_ROUTES_ONLY)
    var infusionRoutesOnly: Boolean? = null,

    @SerializedName("frequency_setting")
    var frequency: List<String>? = null,

    @SerializedName("administration_type")
    var administrationType: List<String>? = null,

    @SerializedName(FIELD_HIGH_ALERT_NARCOTIC)
    var highAlertNarcotic: List<String>? = null,

    @SerializedName("start_date")
    var startDate: String? = null,

    @SerializedName("end_date")
    var endDate: String? = null,

    @SerializedName("timings")
    var administrationTimes: List<String>? = null,

    @SerializedName("discrepancy_type")
    var discrepancyType: List<String>? = null
) : BaseModel(), Serializable {

    /**
     * Overwrites any earlier include value with the last_administration token, so isEmpty()
     * returns false after this call.
     */
    fun includeLastAdmin() {
        include = LAST_ADMINISTRATION
    }

    /**
     * Returns true only when no criterion is set. For example, status = emptyList() with
     * everything else null is still empty, but infusionRoutesOnly = false is not, because that
     * flag is checked only against null.
     */
    fun isEmpty(): Boolean {
        return (medications == null)
                && (include == null)
                && (status == null || status!!.isEmpty())
                && (route == null || route!!.isEmpty())
                && infusionRoutesOnly == null
                && (frequency == null || frequency!!.isEmpty())
                && (administrationType == null || administrationType!!.isEmpty())
                && (highAlertNarcotic == null || highAlertNarcotic!!.isEmpty())
                && (startDate == null)
                && (endDate == null)
                && (administrationTimes == null || administrationTimes!!.isEmpty())
                && (discrepancyType == null || discrepancyType!!.isEmpty())
    }

    /**
     * Only some keys are constants here, while the rest are written inline in the annotations;
     * LAST_ADMINISTRATION is a value for include, not a key.
     */
    companion object {
        const val FIELD_MEDICATIONS = "medications"
        const val FIELD_INCLUDE = "include"
        const val FIELD_HIGH_ALERT_NARCOTIC = "high_alert_narcotics"
        const val FIELD_INFUSION_ROUTES_ONLY= "infusion_routes_only"
        const val LAST_ADMINISTRATION = "last_administration"
    }
}
