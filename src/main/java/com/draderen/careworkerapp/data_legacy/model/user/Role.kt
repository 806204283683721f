/*
 * Pairs a role code with its numeric id, read from the JSON keys code and role_id.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Role(
    @SerializedName(CODE)
    val code: String,
    @SerializedName(ROLE_ID)
    val roleId: Int
) : Serializable {

    companion object {
        const val CODE: String = "code"
        const val ROLE_ID: String = "role_id"
    }

}
