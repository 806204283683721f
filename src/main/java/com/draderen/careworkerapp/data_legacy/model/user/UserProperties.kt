/*
 * Holds one user's profile as Gson decodes it from JSON, and flattens that profile back into a
 * string-to-string map. Each constructor property is bound by @SerializedName to a key constant in
 * the companion object. asMap reuses those same constants, so renaming a key there changes both
 * the JSON binding and the map key. asMap also calls the private asString helper to turn each list
 * into one bracketed string.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

/**
 * asMap passes acId, country, tenantCountry and status through with no null fallback. It omits id
 * entirely, even though id is read from JSON.
 */
data class UserProperties(
    @SerializedName(EMPLOYEE_ROLE) val role: List<String>?,
    @SerializedName(EMPLOYEE_ID) val id: Int,
    @SerializedName(EMPLOYEE_AC_ID) val acId: String,
    @SerializedName(EMPLOYEE_EXTERNAL_ID) val externalId: String?,
    @SerializedName(EMPLOYEE_SKILLS) val skills: List<String>?,
    @SerializedName(EMPLOYEE_SERVICES) val services: List<String>?,
    @SerializedName(EMPLOYEE_BRANCH) val branch: String?,
    @SerializedName(EMPLOYEE_COUNTRY) val country: String,
    @SerializedName(EMPLOYEE_TENANT_COUNTRY) val tenantCountry: String,
    @SerializedName(EMPLOYEE_DEPARTMENTS) val departments: List<String>?,
    @SerializedName(EMPLOYEE_JOB_TITLE) val jobTitle: String?,
    @SerializedName(EMPLOYEE_EMPLOYMENT_TYPES) val employeeTypes: List<String>?,
    @SerializedName(EMPLOYEE_GROUPS) val groups: List<String>?,
    @SerializedName(EMPLOYEE_STATUS) val status: Int,
    @SerializedName(EMPLOYEE_TIME_ZONE) val timeZone: String?,
    @SerializedName(EMPLOYEE_MAX_CASELOAD) val maximumCaseload: Int?,
    @SerializedName(EMPLOYEE_WORKING_HOURS) val workingHours: String?,
    @SerializedName(EMPLOYEE_MIN_DAILY_CAPACITY) val minDailyCapacity: Int?,
    @SerializedName(EMPLOYEE_MAX_DAILY_CAPACITY) val maxDailyCapacity: Int?,
    @SerializedName(EMPLOYEE_MIN_WEEKLY_CAPACITY) val minWeeklyCapacity: Int?,
    @SerializedName(EMPLOYEE_MAX_WEEKLY_CAPACITY) val maxWeeklyCapacity: Int?,
    @SerializedName(EMPLOYEE_EMPLOYMENT_TYPE) val employmentType: String?,
    @SerializedName(EMPLOYEE_TASK_ASSIGNMENT) val taskAssignment: String?
) {
    // These keys are shared by the Gson bindings above and the map built by asMap, and each value
    // is the JSON field name.
    companion object {
        const val EMPLOYEE_ROLE = "user_role"
        const val EMPLOYEE_ID = "user_id"
        const val EMPLOYEE_AC_ID = "user_ac_id"
        const val EMPLOYEE_EXTERNAL_ID = "user_external_id"
        const val EMPLOYEE_SKILLS = "user_skills"
        const val EMPLOYEE_SERVICES = "user_services"
        const val EMPLOYEE_BRANCH = "user_branch"
        const val EMPLOYEE_COUNTRY = "user_country"
        const val EMPLOYEE_TENANT_COUNTRY = "user_tenant_country"
        const val EMPLOYEE_DEPARTMENTS = "user_departments"
        const val EMPLOYEE_JOB_TITLE = "user_job_title"
        const val EMPLOYEE_EMPLOYMENT_TYPES = "user_employment_types"
        const val EMPLOYEE_GROUPS = "user_groups"
        const val EMPLOYEE_STATUS = "user_status"
        const val EMPLOYEE_TIME_ZONE = "user_timezone"
        const val EMPLOYEE_MAX_CASELOAD = "user_maximum_caseload"
        const val EMPLOYEE_WORKING_HOURS = "user_working_hours"
        const val EMPLOYEE_MIN_DAILY_CAPACITY = "user_min_daily_capacity"
        const val EMPLOYEE_MAX_DAILY_CAPACITY = "user_max_daily_capacity"
        const val EMPLOYEE_MIN_WEEKLY_CAPACITY = "user_min_weekly_capacity"
        const val EMPLOYEE_MAX_WEEKLY_CAPACITY = "user_max_weekly_capacity"
        const val EMPLOYEE_EMPLOYMENT_TYPE = "user_employment_type"
        const val EMPLOYEE_TASK_ASSIGNMENT = "user_task_assignment"
    }

    // Joins the elements with ", " inside square brackets, so ["a", "b"] becomes "[a, b]" and an
    // empty list becomes "[]". Elements are not quoted or escaped, so after joining, an element
    // that contains a comma cannot be told apart from two separate elements.
    private fun asString(list: List<String>): String {
        return list.joinToString(", ", "[", "]")
    }

    // Builds 22 entries, one for every key except user_id, in the order listed, since mapOf keeps
    // insertion order. Null defaults differ by field: a null role or skills list maps to "", while
    // a null services, departments, employment types or groups list maps to "[]", the same text an
    // empty list produces. The nullable Int fields use Kotlin's toString on a nullable receiver,
    // so a missing caseload or capacity becomes the text "null" rather than "".
    fun asMap(): Map<String, String> {
        return mapOf(
            EMPLOYEE_ROLE to (this.role?.let { asString(it) } ?: ""),
            EMPLOYEE_AC_ID to this.acId,
            EMPLOYEE_EXTERNAL_ID to (this.externalId ?: ""),
            EMPLOYEE_SKILLS to (this.skills?.let { asString(it) } ?: ""),
            EMPLOYEE_SERVICES to (this.services?.let { asString(it) } ?: "[]"),
            EMPLOYEE_BRANCH to (this.branch ?: ""),
            EMPLOYEE_COUNTRY to this.country,
            EMPLOYEE_TENANT_COUNTRY to this.tenantCountry,
            EMPLOYEE_DEPARTMENTS to (this.departments?.let { asString(it) } ?: "[]"),
            EMPLOYEE_JOB_TITLE to (this.jobTitle ?: ""),
            EMPLOYEE_EMPLOYMENT_TYPES to (this.employeeTypes?.let { asString(it) } ?: "[]"),
            EMPLOYEE_EMPLOYMENT_TYPE to (this.employmentType ?: ""),
            EMPLOYEE_GROUPS to (this.groups?.let { asString(it) } ?: "[]"),
            EMPLOYEE_STATUS to this.status.toString(),
            EMPLOYEE_TIME_ZONE to (this.timeZone ?: ""),
            EMPLOYEE_MAX_CASELOAD to this.maximumCaseload.toString(),
            EMPLOYEE_WORKING_HOURS to (this.workingHours ?: ""),
            EMPLOYEE_MIN_DAILY_CAPACITY to this.minDailyCapacity.toString(),
            EMPLOYEE_MAX_DAILY_CAPACITY to this.maxDailyCapacity.toString(),
            EMPLOYEE_MIN_WEEKLY_CAPACITY to this.minWeeklyCapacity.toString(),
            EMPLOYEE_MAX_WEEKLY_CAPACITY to this.maxWeeklyCapacity.toString(),
            EMPLOYEE_TASK_ASSIGNMENT to (this.taskAssignment ?: "")
        )
    }
}
