/*
 * Carries a group's integer id and name under the id and name JSON keys, and implements Java
 * Serializable.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Groups(
    @SerializedName(ID)
    val id: Int,
    @SerializedName(NAME)
    val name: String
) : Serializable {
    companion object {
        const val ID = "id"
        const val NAME = "name"
    }
}
