/*
 * Gson-mapped user behind a submission revision, read from its full_name and id keys.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionRevisionUser(
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("id")
    val id: Int,
)
