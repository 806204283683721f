/*
 * Models a care plan as sent to and received from the server. Each JSON key is bound through
 * SerializedName to a constant in the companion object. The primary constructor takes every field.
 * The no-argument constructor builds a draft plan with zero ids, an empty name, empty lists, fresh
 * users and the current time. endDate is the only nullable field and the only one without
 * PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Calendar
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use all thirteen constructor fields, including the
 * mutable lists. Changing a list in place changes the plan's hash, and copy shares the same list
 * objects.
 */
data class ACCarePlan2(@SerializedName(value = ACCarePlan2.FIELD_ID) @PersistedField val id: Int,
                  @SerializedName(value = ACCarePlan2.FIELD_CLIENT_ID) @PersistedField val clientId: Int,
                  @SerializedName(value = ACCarePlan2.FIELD_STATUS) @PersistedField val status: String,
                  @SerializedName(value = ACCarePlan2.FIELD_NAME) @PersistedField val name: String,
                  @SerializedName(value = ACCarePlan2.FIELD_START_DATE) @PersistedField val startDate: String,
                  @SerializedName(value = ACCarePlan2.FIELD_END_DATE) val endDate: String?,
                  @SerializedName(value = ACCarePlan2.FIELD_DIAGNOSES) @PersistedField val diagnoses: MutableList<ACCarePlan2Diagnosis>,
                  @SerializedName(value = ACCarePlan2.FIELD_GOALS) @PersistedField val goals: MutableList<ACCarePlan2Goal>,
                  @SerializedName(value = ACCarePlan2.FIELD_INTERVENTIONS) @PersistedField val interventions: MutableList<ACCarePlan2Intervention>,
                  @SerializedName(value = ACCarePlan2.FIELD_CREATED_AT) @PersistedField val createdDate: Date,
                  @SerializedName(value = ACCarePlan2.FIELD_CREATED_BY) @PersistedField val createdBy: ACCarePlan2User,
                  @SerializedName(value = ACCarePlan2.FIELD_UPDATED_AT) @PersistedField val updatedDate: Date,
                  @SerializedName(value = ACCarePlan2.FIELD_UPDATED_BY) @PersistedField val updatedBy: ACCarePlan2User) : BaseModel() {
    /**
     * Each timestamp reads Calendar separately, so createdDate and updatedDate can differ by a few
     * milliseconds. startDate is a fixed year-month-day string and endDate is left null.
     */
    constructor() : this(0,
            0,
            STATUS_DRAFT,
            "",
            "1970-01-01",
            null,
            mutableListOf<ACCarePlan2Diagnosis>(),
            mutableListOf<ACCarePlan2Goal>(),
            mutableListOf<ACCarePlan2Intervention>(),
            Calendar.getInstance().time,
            ACCarePlan2User(),
            Calendar.getInstance().time,
            ACCarePlan2User()
            )

    companion object {
        const val FIELD_ID = "id"

        const val FIELD_CLIENT_ID = "client_id"

        const val FIELD_STATUS = "status"
        // Values for status: the no-argument constructor uses STATUS_DRAFT and
        // ClientActiveCarePlansRequest filters on STATUS_ACTIVE.
        const val STATUS_DRAFT = "draft"
        const val STATUS_ACTIVE = "active"
        const val STATUS_ARCHIVED = "archived"
        const val STATUS_COMPLETED = "completed"

        const val FIELD_NAME = "name"

        const val FIELD_START_DATE = "start_date"

        const val FIELD_END_DATE = "end_date"

        const val FIELD_DIAGNOSES = "diagnoses"

        const val FIELD_GOALS = "goals"

        const val FIELD_INTERVENTIONS = "interventions"

        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_CREATED_BY = "created_by"
        const val FIELD_UPDATED_AT = "updated_at"
        const val FIELD_UPDATED_BY = "updated_by"
        // Under Java serialization this identifies the class version; changing it makes instances
        // written with the old value fail to deserialize.
        private const val serialVersionUID = -6491032978754314079L
    }
}
