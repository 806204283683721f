/*
 * Maps a user's id and name from the JSON keys id and name; both fields are mutable.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class ACForm2User(
    @SerializedName("id")
    var userId: Int,

    @SerializedName("name")
    var userName: String

) : BaseModel()
