/*
 * Holds one care plan intervention as it is being created and maps every property to a snake_case
 * JSON key through Gson's SerializedName, taking each key from the constants in the companion
 * object. The first nine properties override members of ICreateCarePlan2Item. The rest add the
 * type, linked goal ids, recurrence, external link, module and flags. Name, start date, type,
 * recurrence type and time zone also carry PersistedField.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Only name, startDate, isPrimary, recurrenceType and timeZone are non-null. A caller that builds
 * this in Kotlin and leaves out isRequired, hasDuration or include485 gets false for each of them.
 */
data class CreateCarePlan2Intervention(

    @SerializedName(FIELD_NAME)
    @PersistedField
    override val name: String,

    @SerializedName(FIELD_START_DATE)
    @PersistedField
    override val startDate: String,

    @SerializedName(FIELD_END_DATE)
    override val endDate: String?,

    @SerializedName(FIELD_DESCRIPTION)
    override val description: String?,

    @SerializedName(FIELD_IS_PRIMARY)
    override val isPrimary: Boolean,

    @SerializedName(FIELD_DEPARTMENT_ID)
    override val departmentId: Int?,

    @SerializedName(FIELD_SERVICE_IDS)
    override val serviceIds: List<AutocompleteItem>?,

    @SerializedName(FIELD_TAG_IDS)
    override val tagIds: List<AutocompleteItem>?,

    @SerializedName(FIELD_RANK)
    override val rank: Int?,

    @SerializedName(FIELD_TYPE)
    @PersistedField
    val type: String?,

    @SerializedName(FIELD_GOAL_IDS)
    val relatedGoalsIds: List<Int>?,

    @SerializedName(FIELD_RECURRENCE_TYPE)
    @PersistedField
    val recurrenceType: String,

    @SerializedName(FIELD_RECURRENCE)
    val recurrence: ACCarePlan2InterventionFrequency?,

    @SerializedName(FIELD_EXTERNAL_LINK)
    val externalLink: ACCarePlan2InterventionLink?,

    @SerializedName(FIELD_MODULE)
    val module: ACCarePlan2InterventionModule?,

    @SerializedName(FIELD_IS_REQUIRED)
    val isRequired: Boolean = false,

    @SerializedName(FIELD_HAS_DURATION)
    val hasDuration: Boolean = false,

    @SerializedName(FIELD_INCLUDE_485)
    val include485: Boolean = false,

    @SerializedName(FIELD_TIMEZONE)
    @PersistedField
    val timeZone: String

) : BaseModel(), ICreateCarePlan2Item {
    // Each constant is the exact JSON key for its property, so changing a value renames that key
    // for both writing and reading.
    companion object {
        const val FIELD_NAME = "name"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_IS_PRIMARY = "is_primary"
        const val FIELD_DEPARTMENT_ID = "department_id"
        const val FIELD_SERVICE_IDS = "service_ids"
        const val FIELD_TAG_IDS = "tag_ids"
        const val FIELD_RANK = "rank"
        const val FIELD_TYPE = "type"
        const val FIELD_GOAL_IDS = "goal_ids"
        const val FIELD_RECURRENCE_TYPE = "recurrence_type"
        /**
         * No property in this class uses these three keys. They sit beside the recurrence key for
         * use with values related to recurrence.
         */
        const val FIELD_ANY_TIME_OF_DAY = "any_time"
        const val FIELD_ANY_DAY_OF_MONTH = "any_day_of_the_month"
        const val FIELD_ANY_DAY_OF_WEEK = "any_day_of_the_week"
        const val FIELD_RECURRENCE = "recurrence"
        const val FIELD_EXTERNAL_LINK = "external_link"
        /**
         * The link URL and label keys here, and the module keys further down, are not bound to any
         * property of this class. The nested link and module objects hold those values.
         */
        const val FIELD_EXTERNAL_LINK_URL = "external_link_url"
        const val FIELD_EXTERNAL_LINK_LABEL = "external_link_label"
        const val FIELD_MODULE = "module"
        const val FIELD_MODULE_NAME = "module_name"
        const val FIELD_MODULE_ID_FORM = "module_id_form"
        const val FIELD_MODULE_SELECTED_MEDICATION = "module_selected_option_medication"
        const val FIELD_MODULE_SELECTED_INFUSION = "module_selected_option_infusion"
        const val FIELD_MODULE_SELECTED_VITALS = "module_selected_option_vitals"
        const val FIELD_MODULE_SELECTED_WOUND_CARE = "module_selected_option_wound_care"
        const val FIELD_MODULE_ID_MEDICATION = "module_id_medication"
        const val FIELD_MODULE_ID_INFUSION = "module_id_infusion"
        const val FIELD_MODULE_ID_VITALS = "module_id_vitals"
        const val FIELD_MODULE_ID_WOUND_CARE = "module_id_wound_care"
        const val FIELD_IS_REQUIRED = "is_required"
        const val FIELD_HAS_DURATION = "has_duration"
        const val FIELD_INCLUDE_485 = "include_485"
        /**
         * The time zone has no default and cannot be null, so every constructor call must pass it.
         */
        const val FIELD_TIMEZONE = "timezone"
    }
}
