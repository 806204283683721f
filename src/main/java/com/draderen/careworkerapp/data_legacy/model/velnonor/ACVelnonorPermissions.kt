/*
 * Serializable Gson model that holds the list of strings read from the "items" key.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACVelnonorPermissions(
        @SerializedName(ITEMS)
        val items: List<String>
) : Serializable {

    companion object {
        const val ITEMS = "items"
    }
}
