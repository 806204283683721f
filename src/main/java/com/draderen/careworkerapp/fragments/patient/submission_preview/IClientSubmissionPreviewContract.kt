/*
 * Defines the contract of the client submission preview screen. The presenter reads its services,
 * initial ids, objects and permission from the Injector. It then drives the View, which shows
 * loading, errors, the submission and who last updated it.
 */
package com.draderen.careworkerapp.fragments.patient.submission_preview

import android.os.Bundle
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.IACBasePresenter
import com.draderen.careworkerapp.controllers.base.IACBaseView
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.SubFormActivityParams
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import java.util.Date

interface IClientSubmissionPreviewContract {

    /**
     * These are the calls the presenter makes; setLoading is called only around the submission
     * fetch.
     */
    interface View : IACBaseView {
        /**
         * Both arguments are null when the submission has no revisions.
         */
        fun showUpdatedBy(fullName: String?, updatedAt: Date?)
        fun openSubForm(params: SubFormActivityParams)
        fun showNoPermission()
        fun showSubmission(form: ACForm2, submission: ACForm2Submission)
        fun setLoading(loading: Boolean)
    }

    interface Presenter : IACBasePresenter, IACForm2Contract.Router {
        fun onStart()
        @Throws(ACActivityMissingDataException::class)
        fun restoreState(bundle: Bundle?)
        fun saveState(outState: Bundle)
        fun loadContent()
    }

    interface Injector {
        val submissionService: Form2SubmissionRepository
        val formService: Form2Editor
        /**
         * Any of these four may be null; the presenter fetches the form by formId and the
         * submission by submissionId when the object itself is missing.
         */
        val submissionId: Int?
        val form: ACForm2?
        val formId: Int?
        val submission: ACForm2Submission?
        val permission: IACPermission
    }

}
