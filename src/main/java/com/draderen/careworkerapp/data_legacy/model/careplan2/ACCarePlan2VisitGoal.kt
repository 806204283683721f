package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.ExposedMember
import ixrorix.PersistedField
import ixrorix.ReferencedField

/**
 * Care Plan 2 goal associated to a visit.
 */
@DatabaseTable(tableName = "tbl_careplan2_visit_goal")
data class ACCarePlan2VisitGoal(
    /**
     * Defines the visit the following goal is associated to.
     */
    @SerializedName(FIELD_VISIT_ID)
    @DatabaseField(columnName = FIELD_VISIT_ID, canBeNull = false)
    @PersistedField
    val visitId: Int,

    /**
     * Defines the care plan goal this visit goal refers to.
     */
    @SerializedName(FIELD_GOAL_ID)
    @DatabaseField(columnName = FIELD_GOAL_ID, canBeNull = false)
    @PersistedField
    val goalId: Int,

    /**
     * Care plan goal associated to this visit goal.
     */
    @SerializedName(FIELD_GOAL)
    @PersistedField
    @ReferencedField
    @ExposedMember
    val goal: ACCarePlan2Goal,

    /**
     * Work session associated to this visit goal.
     */
    @SerializedName(FIELD_WORK_SESSION_UUID)
    @DatabaseField(columnName = FIELD_WORK_SESSION_UUID)
    override var workSessionUuid: String?,

    @SerializedName(FIELD_COMPLETED)
    @DatabaseField(columnName = FIELD_COMPLETED, canBeNull = false)
    override var completed: Boolean,

    @SerializedName(FIELD_COMMENT)
    @DatabaseField(columnName = FIELD_COMMENT)
    override var comment: String?,

    @SerializedName(FIELD_PROGRESS_PERCENTAGE)
    @DatabaseField(columnName = FIELD_PROGRESS_PERCENTAGE)
    var progressPercentage: Int?,

    /**
     * User that created the visit goal.
     */
    @SerializedName(FIELD_CREATED_BY)
    @PersistedField
    @ReferencedField
    @ExposedMember
    val createdBy: ACCarePlan2User,

    /**
     * User that updated the visit goal.
     */
    @SerializedName(FIELD_UPDATED_BY)
    @PersistedField
    @ReferencedField
    @ExposedMember
    val updatedBy: ACCarePlan2User
) : ACBaseUuidDbModel<ACCarePlan2VisitGoal>(), IACCarePlan2ServiceTask {
    /**
     * Constructs an empty [ACCarePlan2VisitGoal] object.
     */
    constructor() : this(
        0,
        0,
        ACCarePlan2Goal(),
        null,
        false,
        null,
        null,
        ACCarePlan2User(),
        ACCarePlan2User()
    )

    /**
     * Reading `id` has the side effect of filling `_id` on first access.
     */
    override fun getId(): String = computeId()

    override val isRequired: Boolean get() = goal.isRequired

    /**
     * A required goal counts as valid once it is completed or carries any non-null comment,
     * whatever that comment holds; a goal that is not required is always valid.
     */
    override val isValid: Boolean get() = !isRequired || completed || comment != null

    override fun getGenericClass(): Class<ACCarePlan2VisitGoal> = ACCarePlan2VisitGoal::class.java

    /**
     * Computes and returns the [ACCarePlan2VisitGoal] unique ID, storing it in `_id`.
     *
     * @return the care plan goal unique ID.
     */
    private fun computeId(): String {
        // The key is built once from the pair, e.g. visit 12 and goal 7 give "12-7", then cached
        // in `_id`; an `_id` already set is returned as is and never rebuilt.
        val s = _id ?: "$visitId-$goalId"
        _id = s
        return s
    }

    /**
     * The UUID is the same deterministic visit-goal key as `id`, so one visit and goal pair always
     * maps to one row.
     */
    override fun generateUuid() = computeId()

    companion object {
        // Keep this value stable so previously serialized instances still deserialize.
        private const val serialVersionUID = 2586485642852211778L

        const val FIELD_VISIT_ID = "visit_id"
        const val FIELD_GOAL = "goal"
        const val FIELD_GOAL_ID = "goal_id"
        const val FIELD_WORK_SESSION_UUID = "work_session_uuid"
        const val FIELD_COMPLETED = "completed"
        const val FIELD_COMMENT = "comment"
        const val FIELD_PROGRESS_PERCENTAGE = "progress_percentage"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_UPDATED_BY = "updated_by"
    }
}
