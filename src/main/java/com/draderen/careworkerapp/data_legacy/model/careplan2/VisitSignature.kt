/*
 * Holds one visit's signature record, mapped to an ORMLite table and to JSON keys through Gson,
 * and used by care plan code as an IACCarePlan2ServiceTask. Constructor properties hold the stored
 * columns, named by the companion constants. Completion is derived rather than stored: completed
 * reads true once completedAt is set or once canSubmit finds a reason code or signature.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.PersistedField
import java.io.Serializable
import java.util.Date

/**
 * The visitId column is declared non-null, and visitId defaults to -1 when the constructor gets no
 * value.
 */
@DatabaseTable(tableName = "tbl_careplan2_visit_signature")
data class VisitSignature(
    @SerializedName("visit_id")
    @DatabaseField(canBeNull = false, columnName = FIELD_VISIT_ID)
    @PersistedField
    val visitId: Int? = -1,
    @SerializedName("signature")
    @DatabaseField(columnName = VisitSignature.FIELD_SIGNATURE)
    var signature: String? = null,
    @SerializedName("is_required")
    @DatabaseField(columnName = FIELD_IS_REQUIRED)
    private val requiredFlag: Boolean? = false,
    @SerializedName("reason_code")
    @DatabaseField(columnName = VisitSignature.FIELD_REASON_CODE)
    var reasonCode: String? = null,
    @SerializedName("completed_by")
    @DatabaseField(columnName = VisitSignature.FIELD_COMPLETED_BY)
    val completedBy: Int? = null,
    @SerializedName("completed_at")
    @DatabaseField(columnName = VisitSignature.FIELD_COMPLETED_AT)
    var completedAt: Date? = null,
    @SerializedName("completion_context")
    @DatabaseField(columnName = VisitSignature.FIELD_COMPLETION_CONTEXT)
    val completionContext: String? = null,
    @SerializedName("create_user_id")
    @DatabaseField(columnName = VisitSignature.FIELD_CREATE_USER_ID)
    val createUserId: Int? = null,
    @SerializedName("update_user_id")
    @DatabaseField(columnName = VisitSignature.FIELD_UPDATE_USER_ID)
    val updateUserId: Int? = null

) : ACBaseIdDbModel<VisitSignature>(), IACCarePlan2ServiceTask, Serializable {

    companion object {

        const val FIELD_VISIT_ID = "visit_id"

        const val FIELD_IS_REQUIRED = "is_required"
        const val FIELD_SIGNATURE = "signature"
        const val FIELD_REASON_CODE = "reason_code"
        const val FIELD_COMPLETED_BY = "completed_by"
        const val FIELD_COMPLETED_AT = "completed_at"
        const val FIELD_COMPLETION_CONTEXT = "completion_context"
        const val FIELD_CREATE_USER_ID = "create_user_id"
        const val FIELD_UPDATE_USER_ID = "update_user_id"

        /**
         * Fixed id for java.io.Serializable; changing it makes previously serialized instances
         * unreadable.
         */
        private const val serialVersionUID: Long = -8122466939633397038
    }

    /**
     * Declared in the body, not the constructor, so it has no column and is left out of the data
     * class equals, copy and toString.
     */
    override var comment: String? = null

    // Reported as completed once completed or ready to submit; the setter only stores the flag
    override var completed: Boolean
        get() = hasBeenCompleted() || canSubmit()
        set(value) { completedFlag = value }

    override var workSessionUuid: String? = null

    val isRequiredFlag: Boolean? get() = requiredFlag
    /**
     * A null flag, as when the JSON has no is_required key, reads as not required; isRequiredFlag
     * keeps the raw null.
     */
    override val isRequired: Boolean get() = requiredFlag ?: false

    /**
     * Always valid, whatever the signature or reason state.
     */
    override val isValid: Boolean get() = true

    private var completedFlag = false

    /**
     * True when either value is set: reasonCode "X" with a null signature can submit, while both
     * null cannot.
     */
    fun canSubmit() = this.reasonCode != null || this.signature != null
    fun hasBeenCompleted() = this.completedAt != null

    /**
     * Gives the base class the concrete model type at runtime.
     */
    override fun getGenericClass(): Class<VisitSignature> {
        return VisitSignature::class.java
    }

}
