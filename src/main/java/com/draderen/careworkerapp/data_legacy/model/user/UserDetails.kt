/*
 * Maps a user record to and from JSON with Gson. Each property is bound to a key kept as a
 * constant in the companion object. The result can be passed around as a Java Serializable. The
 * nested groups, roles and branch are decoded the same way into their own types.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson builds this class by reflection rather than through this constructor. A key missing from
 * the JSON therefore leaves a String property null despite its non-null type, and an Int or Float
 * at 0. For example, JSON without guid gives guid == 0. Java serialization also requires Groups,
 * Roles and Branch to be Serializable, or writing an instance throws NotSerializableException.
 */
data class UserDetails(
    @SerializedName(LAST_NAME) val lastName : String,
    @SerializedName(STATUS) val status : Int,
    @SerializedName(CITY) val city : String,
    @SerializedName(JOB_TITLE) val jobTitle : String,
    @SerializedName(PROFILE_ID) val profileId : Int,
    @SerializedName(USER_TIMEZONE) val userTimezone : String,
    @SerializedName(LOCALE) val locale : String,
    @SerializedName(ID) val id : Int,
    @SerializedName(PHONE_MAIN) val phoneMain : String,
    @SerializedName(EXTERNAL_ID) val externalId : String,
    @SerializedName(ACCOUNT_ID) val accountId : Int,
    @SerializedName(STATE) val state : String,
    @SerializedName(GUID) val guid : Int,
    @SerializedName(SUPPLIER_ID) val supplierId : Int,
    @SerializedName(USERNAME) val username : String,
    @SerializedName(FIRST_NAME) val firstName : String,
    @SerializedName(ZIP) val zip : String,
    @SerializedName(TERMINATION_DATE) val terminationDate : String,
    @SerializedName(EMAIL) val email : String,
    @SerializedName(COUNTRY) val country : String,
    @SerializedName(FULL_NAME) val fullName : String,
    @SerializedName(MONIKER) val moniker : String,
    @SerializedName(PROFILE_PHOTO_URL) val profilePhotoUrl : String,
    @SerializedName(LATITUDE) val latitude : Float,
    @SerializedName(LONGITUDE) val longitude : Float,
    @SerializedName(GROUPS) val groups : List<Groups>,
    @SerializedName(ROLES) val roles : List<Roles>,
    @SerializedName(URL_ID) val urlId : String,
    @SerializedName(BRANCH_ID) val branchId : Int,
    @SerializedName(BRANCH) val branch : Branch,
    @SerializedName(EFFECTIVE_TIMEZONE) val effectiveTimezone : String

) : Serializable {
    // The keys are const because annotation arguments must be compile-time constants. Changing a
    // value changes which JSON key the property reads and writes, so each value must match the
    // JSON field name exactly.
    companion object {
        const val LAST_NAME = "last_name"
        const val STATUS = "status"
        const val CITY = "city"
        const val JOB_TITLE = "job_title"
        const val PROFILE_ID = "profile_id"
        const val USER_TIMEZONE = "user_timezone"
        const val LOCALE = "locale"
        const val ID = "id"
        const val PHONE_MAIN = "phone_main"
        const val EXTERNAL_ID = "external_id"
        const val ACCOUNT_ID = "account_id"
        const val STATE = "state"
        const val GUID = "guid"
        const val SUPPLIER_ID = "supplier_id"
        const val USERNAME = "username"
        const val FIRST_NAME = "first_name"
        const val ZIP = "zip"
        const val TERMINATION_DATE = "termination_date"
        const val EMAIL = "email"
        const val COUNTRY = "country"
        const val FULL_NAME = "full_name"
        const val MONIKER = "moniker"
        const val PROFILE_PHOTO_URL = "profile_photo_url"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val URL_ID = "url_id"
        const val EFFECTIVE_TIMEZONE = "effective_timezone"
        const val BRANCH_ID = "branch_id"
        const val BRANCH = "branch"
        const val DEPARTMENTS = "departments"
        const val DESIGNATION = "designation"
        const val SKILLS = "skills"
        const val GROUPS = "groups"
        const val ROLES = "roles"
        const val SUPPLIER = "supplier"
    }

}
