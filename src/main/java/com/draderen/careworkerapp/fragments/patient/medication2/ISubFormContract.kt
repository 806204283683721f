/*
 * Narrows the generic form contract for sub-forms. The View gives empty default bodies to the
 * title, page, submit-result and validation callbacks, so implementers only override what they
 * need. The Presenter adds a way to hand on a finished submission.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import callbacks.SubmitCallback
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

interface ISubFormContract {
    interface View : IACForm2Contract.View {
        override fun showSubmitResult(submission: ACForm2Submission) {
        }

        override fun showTitle(message: Int) {
        }

        override fun showPage(message: Int) {
        }

        override fun showSubmissionResult(submission: ACForm2Submission, callback: SubmitCallback) {
        }

        override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {
        }
    }

    interface Presenter : IACForm2Contract.Presenter {
        fun submitSubmission(submission: ACForm2Submission)
    }
}
