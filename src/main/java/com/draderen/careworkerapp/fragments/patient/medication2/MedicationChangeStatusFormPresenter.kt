package com.draderen.careworkerapp.fragments.patient.medication2

import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

/**
 * The status form of one medication. A valid submission is held until the user confirms the
 * change in the view's dialog; only then is it passed on as the form's result.
 */
class MedicationChangeStatusFormPresenter(
    private var statusView: IMedicationChangeStatusFormContract.View?,
) : ACGenericForm2Presenter(statusView, null, null), IMedicationChangeStatusFormContract.Presenter {

    private var medicationName: String = ""

    private var pendingSubmission: ACForm2Submission? = null

    /**
     * The medication whose status changes, shown under the form's title.
     */
    fun setName(name: String) {
        medicationName = name
    }

    override fun attachFormManager(formManager: IACForm2Manager) {
        super.attachFormManager(formManager)
        statusView?.setSubtitle(medicationName)
    }

    override fun finishSubmission(submission: ACForm2Submission) {
        pendingSubmission = submission
        statusView?.onStatusChanged()
    }

    override fun confirmStatusChange() {
        pendingSubmission?.let {
            pendingSubmission = null
            super.finishSubmission(it)
        }
    }

    override fun detachView() {
        super.detachView()
        statusView = null
    }
}
