/*
 * Pairs a parent form submission with its subform submissions, which Gson names parent_submission
 * and subform_submissions.
 */
package app.formupload

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.google.gson.annotations.SerializedName

class FormSubmissionBundle(

    @SerializedName("parent_submission")
    val submission: ACForm2Submission,

    @SerializedName("subform_submissions")
    val subformSubmissions: List<ACForm2Submission>
) {

    companion object

}
