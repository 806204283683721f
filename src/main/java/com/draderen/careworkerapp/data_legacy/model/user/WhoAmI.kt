/*
 * Holds the signed-in user's identity as parsed by Gson from a response whose JSON keys are the
 * companion constants. mapToUser reduces it to an ACUser that carries only the id and email, so
 * branches, groups, roles, permissions and the admin flag stay on this object.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WhoAmI(
    @SerializedName(ANCESTOR_BRANCHES)
    val ancestorBranches: List<Int>,
    @SerializedName(BRANCH)
    val branch: Int,
    @SerializedName(EMAIL)
    val email: String,
    @SerializedName(GROUPS)
    val groups: List<Int>,
    @SerializedName(IS_ADMIN)
    val isAdmin: Boolean,
    @SerializedName(PERMISSIONS)
    val permissions: List<String>,
    @SerializedName(ROLES)
    val roles: List<Role>,
    @SerializedName(USER_ID)
    val userId: Int
) : Serializable {
    companion object {
        const val ANCESTOR_BRANCHES = "ancestor_branches"
        const val BRANCH = "branch"
        const val EMAIL = "email"
        const val GROUPS = "groups"
        const val GUID = "guid"
        const val IS_ADMIN = "is_admin"
        const val PERMISSIONS = "permissions"
        const val ROLES = "roles"
        const val USER_ID = "user_id"
    }

    /**
     * Passes userId and then email as positional arguments to ACUser's constructor.
     */
    fun mapToUser(): ACUser{
        return ACUser(
            this.userId,
            this.email
        )
    }
}
