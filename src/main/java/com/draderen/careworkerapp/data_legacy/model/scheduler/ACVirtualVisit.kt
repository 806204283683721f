/*
 * Models a virtual visit entry linked to a visit by visitId, with an active flag, a link, and an
 * expiry time that is held as raw text and turned into a Date on demand. Only id and visitId are
 * marked PersistedField. The link and expiry come from JSON keys whose names differ from the
 * property names.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler

import com.draderen.core.data.model.BaseModel
import com.draderen.core.util.DateUtil
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

data class ACVirtualVisit(

    @field:SerializedName(FIELD_ID)
    @field:PersistedField
    val id: Int,

    @field:SerializedName(FIELD_VISIT_ID)
    @field:PersistedField
    val visitId: Int,

    @field:SerializedName(FIELD_IS_ACTIVE)
    val isActive: Boolean,

    @field:SerializedName(FIELD_LINK)
    val link: String,

    @field:SerializedName(FIELD_TOKEN_EXPIRES_AT)
    private val _expiresAt: String
) : BaseModel() {

    /**
     * Nothing is cached: every read calls DateUtil.parseIsoDate on the stored string again.
     */
    val expiresAt: Date
        get() = DateUtil.parseIsoDate(_expiresAt)

    companion object {
        const val FIELD_ID = "id"
        const val FIELD_VISIT_ID = "visit_id"
        const val FIELD_IS_ACTIVE = "is_active"
        const val FIELD_LINK = "care_worker_link"
        const val FIELD_TOKEN_EXPIRES_AT = "care_worker_alaya_token_expire_at"
        const val serialVersionUID: Long = 8072881030584435202
    }
}
