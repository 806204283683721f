/*
 * Gson fills this from an event's "_links" object. Each permission is granted only by the presence
 * of its key.
 */
package com.draderen.careworkerapp.data_legacy.model.medication.administration

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class MedicationEventPermission(
    @SerializedName(FIELD_ADMINISTER)
    private val administer: Any? = null,

    @SerializedName(FIELD_UPDATE)
    private val update: Any? = null

) : BaseModel() {

    /**
     * Any non-null JSON value counts, even an empty object. A missing key or an explicit null
     * gives false.
     */
    val canAdminister: Boolean
        get() = administer != null

    val canUpdate: Boolean
        get() = update != null

    companion object {
        private const val FIELD_ADMINISTER = "administer"
        private const val FIELD_UPDATE = "update"
    }

}
