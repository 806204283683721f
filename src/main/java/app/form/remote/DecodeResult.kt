package app.form.remote

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.google.gson.annotations.SerializedName

/**
 * The historic subform response: one list of submissions per requested subform.
 */
class DecodeResult(
    @SerializedName("items")
    val items: List<List<ACForm2Submission>>? = null
)
