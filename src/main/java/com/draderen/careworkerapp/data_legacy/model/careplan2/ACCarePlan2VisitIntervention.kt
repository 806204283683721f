/*
 * Models one intervention planned within a care-plan visit, stored as an ORMLite row and exchanged
 * as JSON through Gson under the same field names. Its id joins the visit id, intervention id and
 * position, is cached in _id and doubles as its generated UUID. Setting completed also adds or
 * removes a completion on the nested intervention. The status is kept as a lowercase string, and
 * isValid weighs status, completion and comment against the intervention's isRequired flag.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.ExcludedField
import ixrorix.ExposedField
import ixrorix.ExposedMember
import ixrorix.PersistedField
import java.util.Date

@DatabaseTable(tableName = "tbl_careplan2_visit_intervention")
data class ACCarePlan2VisitIntervention constructor(
    @SerializedName(FIELD_VISIT_ID)
    @DatabaseField(columnName = FIELD_VISIT_ID, canBeNull = false)
    @PersistedField
    val visitId: Int,

    @SerializedName(FIELD_INTERVENTION_ID)
    @DatabaseField(columnName = FIELD_INTERVENTION_ID, canBeNull = false)
    @PersistedField
    val interventionId: Int,

    @SerializedName(FIELD_INTERVENTION)
    @ExposedMember
    @PersistedField
    @ExcludedField
    val intervention: ACCarePlan2Intervention,

    @SerializedName(FIELD_POSITION)
    @DatabaseField(columnName = FIELD_POSITION, canBeNull = false)
    @PersistedField
    val position: Int,

    @SerializedName(FIELD_WORK_SESSION_UUID)
    @DatabaseField(columnName = FIELD_WORK_SESSION_UUID, canBeNull = true)
    override var workSessionUuid: String?,

    @SerializedName(FIELD_COMPLETED)
    @DatabaseField(columnName = FIELD_COMPLETED, canBeNull = true)
    var _completed: Boolean,

    @SerializedName(FIELD_STATUS)
    @DatabaseField(columnName = FIELD_STATUS, canBeNull = true)
    private var _status: String?,

    @SerializedName(FIELD_COMMENT)
    @DatabaseField(columnName = FIELD_COMMENT, canBeNull = true)
    override var comment: String?,

    @SerializedName(FIELD_DURATION)
    @DatabaseField(columnName = FIELD_DURATION, canBeNull = true)
    var duration: Int?,

    @SerializedName(FIELD_CREATED_BY)
    @ExposedMember
    @ExcludedField
    val createdBy: ACCarePlan2User?,

    @SerializedName(FIELD_UPDATED_BY)
    @ExposedMember
    @ExcludedField
    val updatedBy: ACCarePlan2User,

    @SerializedName(FIELD_AD_HOC)
    @ExposedMember
    @ExposedField
    val isAdHoc: Boolean = false,
) : ACBaseUuidDbModel<ACCarePlan2VisitIntervention>(), IACCarePlan2ServiceTask {

    enum class InterventionStatus {
        DONE, NOT_DONE, NOT_DOCUMENTED
    }

    // Gives every field a placeholder value, including fresh ACCarePlan2Intervention and
    // ACCarePlan2User objects, because ORMLite builds rows through a no-argument constructor
    // before filling in the columns.
    constructor() : this(0, 0, ACCarePlan2Intervention(), 0, null, false, null, null, null, ACCarePlan2User(), ACCarePlan2User(), false)

    // Creates a new entry that is not yet completed. interventionId is copied from
    // intervention.id, the same user becomes creator and last updater, and comment and duration
    // start null. The status is stored lowercased, so the default NOT_DOCUMENTED is saved as
    // "not_documented".
    constructor(
        visitId: Int,
        intervention: ACCarePlan2Intervention,
        position: Int,
        workSessionUuid: String?,
        user: ACCarePlan2User,
        isAdHoc: Boolean,
        status: InterventionStatus = InterventionStatus.NOT_DOCUMENTED
    ) : this(
        visitId = visitId,
        interventionId = intervention.id,
        intervention = intervention,
        position = position,
        _completed = false,
        workSessionUuid = workSessionUuid,
        createdBy = user,
        updatedBy = user,
        isAdHoc = isAdHoc,
        _status = status.name.lowercase(),
        comment = null,
        duration = null
    )

    // Returns _id when it is already set; otherwise it builds visit-intervention-position and
    // caches it, so visit 12, intervention 7 and position 3 give "12-7-3".
    private fun computeId(): String {
        return _id ?: run {
            val computedId = "$visitId-$interventionId-$position"
            _id = computedId
            computedId
        }
    }

    override fun getId(): String
        = computeId()

    override var completed: Boolean
        get() = _completed
        set(value) {
            // Each assignment of true adds a completion stamped with the current time to the
            // intervention, and each false removes the latest one, even when the flag did not
            // change.
            _completed = value
            if (value) {
                intervention.addCompletion(Date())
            } else {
                intervention.removeLastCompletion()
            }
        }

    override fun generateUuid(): String {
        return computeId()
    }

    override fun getGenericClass(): Class<ACCarePlan2VisitIntervention> {
        return ACCarePlan2VisitIntervention::class.java
    }

    // Reads null when nothing is stored. Writes the lowercase enum name, so NOT_DONE becomes
    // "not_done", which toInterventionStatus maps back.
    var status: InterventionStatus?
        get() = _status?.toInterventionStatus()
        set(status) { _status = status?.name?.lowercase() }

    override val isRequired: Boolean get() {
        return intervention.isRequired
    }

    override val isValid: Boolean get() {
        // An intervention that is not required is always valid. A required one needs status DONE,
        // the completed flag or any non-null comment, so a required NOT_DONE entry becomes valid
        // once it carries a comment, even an empty one.
        return if (!isRequired || status == InterventionStatus.DONE || completed || comment != null) true
        else false
    }

    companion object {

        const val FIELD_VISIT_ID = "visit_id"
        const val FIELD_INTERVENTION_ID = "intervention_id"
        const val FIELD_INTERVENTION = "intervention"
        const val FIELD_POSITION = "position"
        const val FIELD_WORK_SESSION_UUID = "work_session_uuid"
        const val FIELD_COMPLETED = "completed"
        const val FIELD_COMMENT = "comment"
        const val FIELD_DURATION = "duration"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_BY = "updated_by"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_STATUS = "status"
        const val FIELD_AD_HOC = "ad_hoc"

        private const val serialVersionUID: Long = 8228372171833530499

        /**
         * Maps a stored status value to [InterventionStatus]; unknown values count as not documented.
         */
        fun String.toInterventionStatus(): InterventionStatus {
            return when (this) {
                "done" -> InterventionStatus.DONE
                "not_done" -> InterventionStatus.NOT_DONE
                else -> InterventionStatus.NOT_DOCUMENTED
            }
        }
    }
}
