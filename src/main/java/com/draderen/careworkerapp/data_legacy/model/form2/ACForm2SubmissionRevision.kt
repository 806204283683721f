/*
 * Describes one revision of a form submission as Gson reads it from JSON: its form, id, revision
 * number, status text, last updating user and update time.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ACForm2SubmissionRevision(
    @SerializedName("form_id")
    val formId: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("revision")
    val revision: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("update_user")
    val updateUser: ACForm2SubmissionRevisionUser,
    @SerializedName("updated_at")
    val updatedAt: Date,
)
