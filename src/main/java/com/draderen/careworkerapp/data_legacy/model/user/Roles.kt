/*
 * Holds a numeric id and a description; the property desc is read from the JSON key description,
 * not desc.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Roles(
    @SerializedName(ID)
    val id: Int,
    @SerializedName(DESC)
    val desc: String,
) : Serializable {

    companion object {
        const val ID = "id"
        const val DESC = "description"
    }
}
