package com.draderen.careworkerapp.fragments.patient.medication2

import callback.SubmitCallback
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

interface ISubFormContract {
    /**
     * Empty default bodies let sub-form views override only the form callbacks they use.
     */
    interface View : IACForm2Contract.View {
        override fun onSubmissionReceived(submission: ACForm2Submission) {
        }

        override fun onError(message: Int) {
        }

        override fun onProgress(message: Int) {
        }

        override fun handleSubmission(submission: ACForm2Submission, callback: SubmitCallback) {
        }

        override fun onItemsLoaded(submissionItems: LinkedHashMap<String, String>) {
        }
    }

    interface Presenter : IACForm2Contract.Presenter {
        /**
         * Submits the given submission.
         */
        fun submit(submission: ACForm2Submission)
    }
}
