/*
 * Turns a form submission into a serializable summary of its ids, PDF URL and print job id. The
 * form name comes from the caller, and the creation date is turned into display text ahead of
 * time.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import app.datetime.toDateTimeString
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import java.io.Serializable

data class SubFormEntryDetails(
    val submissionId: Int?,
    val formId: Int,
    val formName: String?,
    val submissionUserId: Int?,
    val pdfUrl: String?,
    val printJobId: String?,
    val submissionDateFormatted: String
) : Serializable {

    companion object {

        /**
         * If the submission has no creation date, submissionDateFormatted is "-".
         */
        fun fromSubmission(subform: ACForm2Submission, name: String): SubFormEntryDetails {
            return SubFormEntryDetails(
                submissionId = subform.id,
                formId = subform.formId,
                formName = name,
                submissionUserId = subform.createUserId,
                pdfUrl = subform.pdfUrl,
                printJobId = subform.printJobId,
                submissionDateFormatted = subform.createdDate?.toDateTimeString() ?: "-"
            )
        }

        /**
         * Every entry gets the same name, and an empty list maps to an empty list.
         */
        fun fromSubmissions(subforms: List<ACForm2Submission>, name: String): List<SubFormEntryDetails> {
            return subforms.map { fromSubmission(it, name) }
        }
    }
}
