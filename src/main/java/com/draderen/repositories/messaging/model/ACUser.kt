package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Represents an user.
 *
 * @property branchId        The id of the branch the user belongs to.
 * @property firstName       The first name of the participant.
 * @property lastName        The last name of the participant.
 * @property profileUrl      The profile picture url of the participant.
 * @property branchName      The name of the branch the user belongs to.
 * @property departments     The departments the user belongs to.
 * @property groups          The groups the user belongs to.
 * @property providerMetadata The metadata of the provider.
 * @property status          The status of the user.
 */
data class ACUser(
    @SerializedName(FIELD_BRANCH_ID)    @PersistedField var branchId: Int? = null,
    @SerializedName(FIELD_USER_ID)      @PersistedField var userId: Int? = null,
    @SerializedName(FIELD_NICKNAME                   ) var nickname: String? = null,
    @SerializedName(FIELD_FIRSTNAME)    @PersistedField var firstName: String? = null,
    @SerializedName(FIELD_LASTNAME)     @PersistedField var lastName: String? = null,
    @SerializedName(FIELD_PROFILE_URL)                  var profileUrl: String? = null,
    @SerializedName(FIELD_BRANCH_NAME)  @PersistedField val branchName: String? = null,
    @SerializedName(FIELD_DEPARTMENT)   @PersistedField val departments: List<String>? = null,
    @SerializedName(FIELD_GROUPS)       @PersistedField val groups: List<String>? = null,
    @SerializedName(FIELD_METADATA)                     var providerMetadata: ProviderMetadata? = null,
    @SerializedName(FIELD_STATUS)       @PersistedField var status: Int? = null
): BaseModel() {
    companion object {
        const val FIELD_BRANCH_ID       = "branch_id"
        /**
         * A user's id sits under the plain key "id". AuthResponse reads its userId from "user_id"
         * instead.
         */
        const val FIELD_USER_ID         = "id"
        const val FIELD_NICKNAME        = "nickname"
        const val FIELD_FIRSTNAME       = "first_name"
        const val FIELD_LASTNAME        = "last_name"
        const val FIELD_PROFILE_URL     = "profile_picture_url"
        const val FIELD_BRANCH_NAME     = "branch_name"
        /**
         * The key is plural "departments" even though the constant name is singular.
         */
        const val FIELD_DEPARTMENT      = "departments"
        const val FIELD_GROUPS          = "groups"
        const val FIELD_STATUS          = "status"
        const val FIELD_METADATA        = "provider_metadata"

    }
}
