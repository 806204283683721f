/*
 * Binds a department's label and integer value from JSON through Gson, using the companion
 * constants as keys.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

data class Department(
    @SerializedName(DEPARTMENT_LABEL)
    val label: String,
    @SerializedName(DEPARTMENT_VALUE)
    val value: Int
) {
    companion object {
        const val DEPARTMENT_LABEL = "label"
        const val DEPARTMENT_VALUE = "value"
    }
}
