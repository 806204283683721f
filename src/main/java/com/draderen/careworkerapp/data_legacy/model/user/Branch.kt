/*
 * A branch's numeric id and name, read from JSON by Gson and Java-serializable.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Branch(
        @SerializedName(value = ID)
        val id: Int,
        @SerializedName(value = NAME)
        val name: String
) : Serializable {
    companion object {
        /**
         * Keys used in the annotations above.
         */
        const val ID = "id"
        const val NAME = "name"
    }
}
