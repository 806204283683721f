/*
 * Models a messaging user that Gson fills from JSON keys named by the companion constants. Fields
 * marked PersistedField are kept by a local store. The user can also be passed between Android
 * components through a hand-written Parcelable pair, writeToParcel and Creator, which must read
 * and write the same fields in the same order. The remaining methods derive display values from
 * the fields: initials, name, a palette colour, a department/group label and an online flag.
 */
package com.draderen.repositories.messaging.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Creator calls this constructor with positional arguments, so any change to the order or number
 * of parameters must be matched in Creator and in writeToParcel. firstName and lastName default to
 * an empty string, not null.
 */
data class User(
    @SerializedName(FIELD_SM_USER_ID)
    var userId: String? = null,
    @SerializedName(FIELD_USER_ID)
    @PersistedField
    var id: Int? = null,
    @SerializedName(FIELD_FIRSTNAME)
    @PersistedField
    var firstName: String? = "",
    @SerializedName(FIELD_LASTNAME)
    @PersistedField
    var lastName: String? = "",
    @SerializedName(FIELD_PROFILE_URL)
    var profileUrl: String? = null,
    @SerializedName(FIELD_BRANCH_ID)
    @PersistedField
    var branchId: String? = null,
    @PersistedField
    @SerializedName(FIELD_BRANCH_NAME)
    val branchName: String? = null,
    @PersistedField
    @SerializedName(FIELD_DEPARTMENT)
    val departments: List<String>? = null,
    @PersistedField
    @SerializedName(FIELD_GROUPS)
    val groups: List<String>? = null,
    @SerializedName(FIELD_CONNECTION_STATUS)
    var connectionStatus: OnlineStatus? = null,
    @SerializedName(FIELD_BRANCH_SETTINGS)
    val branchSettings: BranchSettings? = null,
    @SerializedName(FIELD_NICKNAME)
    val nickname: String? = null,
    val email: String?=null,
    val guid: Int?=null,
    val provider_metadata: ProviderMetadata?=null,
    val settings: Settings?=null,
    val status: Int?=null,
    val created_at: String?=null,
    val updated_at: String?=null,
    var isSelected: Boolean = false,
    var fullName: String? = null,
) : BaseModel(), Parcelable {

    /**
     * Compares every constructor property, including the UI flag isSelected, so selecting a user
     * makes it unequal to an unselected copy. Keep the field set in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (userId != other.userId) return false
        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (profileUrl != other.profileUrl) return false
        if (branchId != other.branchId) return false
        if (branchName != other.branchName) return false
        if (departments != other.departments) return false
        if (groups != other.groups) return false
        if (connectionStatus != other.connectionStatus) return false
        if (branchSettings != other.branchSettings) return false
        if (nickname != other.nickname) return false
        if (email != other.email) return false
        if (guid != other.guid) return false
        if (provider_metadata != other.provider_metadata) return false
        if (settings != other.settings) return false
        if (status != other.status) return false
        if (created_at != other.created_at) return false
        if (updated_at != other.updated_at) return false
        if (isSelected != other.isSelected) return false
        if (fullName != other.fullName) return false

        return true
    }

    // Uses the nickname's word initials only when both first and last name are empty
    fun getInitialLetters(): String {
        return if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
            // For example, nickname " Jo  Ann Lee " is trimmed, split on runs of whitespace into
            // Jo, Ann and Lee, and gives "JAL". A null or blank nickname gives "". Letters keep
            // their original case.
            nickname?.takeIf { !it.isBlank() }?.trim()?.split("\\s+".toRegex())
                ?.joinToString("") { it.first().toString() } ?: ""
        } else {
            "${firstName?.firstOrNull() ?: ""}${lastName?.firstOrNull() ?: ""}"
        }
    }

    fun getName(): String {
        // fullName wins whenever it is non-null, even if it is empty. Otherwise the two names are
        // joined with one space, so firstName "Ann" with an empty lastName gives "Ann " with a
        // trailing space.
        return fullName ?: "$firstName $lastName"
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun getUserColor(): Int {
        // The palette has ten entries, so the index is the remainder of id divided by 10. The
        // array is rebuilt on each call.
        val colorArray = intArrayOf(
            Color.parseColor("#8e24aa"),
            Color.parseColor("#1976d2"),
            Color.parseColor("#2e7d32"),
            Color.parseColor("#00c853"),
            Color.parseColor("#424242"),
            Color.parseColor("#f9a825"),
            Color.parseColor("#ee6002"),
            Color.parseColor("#ee0290"),
            Color.parseColor("#9E9D24"),
            Color.parseColor("#BF360C")
        )

        // A null id falls back to index 1. For example, id 23 gives 23 % 10 = 3, which is
        // "#00c853", so a given id always gets the same colour.
        return colorArray[(id ?: 1) % colorArray.size]
    }

    fun groupDepartment(): String {
        val firstDepartment = departments?.firstOrNull() ?: ""
        // The ", " separator appears only when both lists are non-empty. For example, departments
        // [Sales, HR] with groups [North] gives "Sales, North". With no groups it gives "Sales",
        // and with both lists empty it gives "".
        val separator = if (!this.departments.isNullOrEmpty() && !this.groups.isNullOrEmpty()) {
            ", "
        } else {
            ""
        }
        val firstGroup = groups?.firstOrNull() ?: ""
        return "$firstDepartment$separator$firstGroup"
    }

    /**
     * Folds the same properties that equals compares, each multiplied in with 31, so equal users
     * hash alike. Because most properties are var, changing one, such as isSelected, while the
     * user is a key in a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (profileUrl?.hashCode() ?: 0)
        result = 31 * result + (branchId?.hashCode() ?: 0)
        result = 31 * result + (branchName?.hashCode() ?: 0)
        result = 31 * result + (departments?.hashCode() ?: 0)
        result = 31 * result + (groups?.hashCode() ?: 0)
        result = 31 * result + (connectionStatus?.hashCode() ?: 0)
        result = 31 * result + (branchSettings?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + (provider_metadata?.hashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (created_at?.hashCode() ?: 0)
        result = 31 * result + (updated_at?.hashCode() ?: 0)
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + (fullName?.hashCode() ?: 0)
        return result
    }

    fun isUserOnline(): Boolean {
        val userStatus: OnlineStatus? = connectionStatus
        // Only ONLINE counts as online. This when is used as an expression, so it must cover every
        // OnlineStatus constant and null; adding a constant to the enum will not compile until it
        // gets a branch here.
        return when (userStatus) {
            OnlineStatus.ONLINE -> {
                true
            }

            OnlineStatus.OFFLINE, OnlineStatus.NON_AVAILABLE -> {
                false
            }

            null -> {
                false
            }
        }
    }

    companion object {
        /**
         * These strings are the JSON keys named in the SerializedName annotations on the
         * constructor parameters. The "id" key maps to id, while "user_id" maps to userId.
         */
        const val FIELD_USER_ID = "id"
        const val FIELD_SM_USER_ID = "user_id"
        const val FIELD_LASTNAME = "last_name"
        const val FIELD_FIRSTNAME = "first_name"
        const val FIELD_PROFILE_URL = "profile_picture_url"
        const val FIELD_BRANCH_NAME = "branch_name"
        const val FIELD_BRANCH_ID = "branch_id"
        const val FIELD_GROUPS = "groups"
        const val FIELD_DEPARTMENT = "departments"
        const val FIELD_CONNECTION_STATUS = "connectionStatus"
        const val FIELD_BRANCH_SETTINGS = "branch_settings"
        const val FIELD_NICKNAME = "nickname"
        const val FIELD_USER_DESC = "user_description"

        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }

    override fun toString(): String {
        return "User(userId=$userId, id=$id, firstName=$firstName, lastName=$lastName, profileUrl=$profileUrl, branchId=$branchId, branchName=$branchName, departments=$departments, groups=$groups, connectionStatus=$connectionStatus, branchSettings=$branchSettings, nickname=$nickname, email=$email, guid=$guid, provider_metadata=$provider_metadata, settings=$settings, status=$status, created_at=$created_at, updated_at=$updated_at, isSelected=$isSelected, fullName=$fullName)"
    }

    // Nullable values are written as a 0/1 presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        // A local copy is taken because a var property cannot be smart-cast to a non-null Int. The
        // same pattern is used for connectionStatus, guid, settings and status below.
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(profileUrl)
        parcel.writeString(branchId)
        parcel.writeString(branchName)
        parcel.writeStringList(departments)
        parcel.writeStringList(groups)
        val connectionStatus = this.connectionStatus
        if (connectionStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is written by its name, and Creator restores it with valueOf, which throws
            // if no constant has that name.
            parcel.writeString(connectionStatus.name)
        }
        // writeSerializable needs BranchSettings, and ProviderMetadata below, to be Serializable;
        // Creator casts the values read back to those types.
        parcel.writeSerializable(branchSettings)
        parcel.writeString(nickname)
        parcel.writeString(email)
        val guid = this.guid
        if (guid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(guid)
        }
        parcel.writeSerializable(provider_metadata)
        val settings = this.settings
        if (settings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Settings writes its own fields inline here. Creator reads them back with
            // Settings.CREATOR, so this nested block must end exactly where the status flag
            // begins.
            settings.writeToParcel(parcel, flags)
        }
        val status = this.status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(created_at)
        parcel.writeString(updated_at)
        // The Boolean is stored as 1 or 0; Creator treats any non-zero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(fullName)
    }

    class Creator : Parcelable.Creator<User> {
        /**
         * Kotlin evaluates these arguments left to right, so each read consumes the next value in
         * the order writeToParcel wrote them. For each nullable field, the 0/1 presence flag is
         * read before the value.
         */
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else OnlineStatus.valueOf(parcel.readString()!!),
                parcel.readSerializable() as BranchSettings?,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as ProviderMetadata?,
                if (parcel.readInt() == 0) null else Settings.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * The array starts with every element null; it is used when the platform unparcels an
         * array of users.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
