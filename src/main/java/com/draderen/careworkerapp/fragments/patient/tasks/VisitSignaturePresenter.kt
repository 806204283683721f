/*
 * Turns a finished form submission into an updated VisitSignature and saves it through the
 * repository from the injector. Editing is locked while the save runs. On success the view
 * receives the new signature; on error editing is unlocked again and the error is shown. Any other
 * status, such as loading, is ignored.
 */
package com.draderen.careworkerapp.fragments.patient.tasks

import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import app.data2.Result

class VisitSignaturePresenter(private val injector: IVisitSignatureContract.Injector) :
    ACGenericForm2Presenter(injector.getVview(), null, null) {

    override fun finishSubmission(submission: ACForm2Submission) {
        view?.setEditable(false)

        val originalVisitSignature = injector.getVisitSignature()
        // A missing fields list or a missing "signature" field gives null.
        val newSignature = submission.fields?.firstOrNull { it.fieldKey == "signature" }?.fieldValue as String?
        val newReasonCode = if (newSignature == null) {
            submission.fields?.firstOrNull { it.fieldKey == "reason_code" }?.previewValue
        } else {
            null
        }

        // The new signature and reason code go in here; all other arguments come from the original
        // signature.
        val signatureSubmission = VisitSignature(
            originalVisitSignature.visitId,
            newSignature,
            originalVisitSignature.isRequired,
            newReasonCode,
            originalVisitSignature.createUserId,
            originalVisitSignature.completedAt,
            originalVisitSignature.completionContext,
            originalVisitSignature.createUserId,
            originalVisitSignature.updateUserId
        )
        // The visit's signature row is the one stored: the edited copy replaces it.
        signatureSubmission.uuid = originalVisitSignature.uuid

        val view = injector.getVview()
        injector
            .getSignatureRepository()
            .saveSignature(signatureSubmission)
            .observe(injector.getLifecycleOwner()) {
                when (it.status) {
                    Result.ResourceStatus.SUCCESS -> view?.showSignature(signatureSubmission)
                    Result.ResourceStatus.ERROR -> {
                        // The qualified reference reaches the presenter's own view property rather
                        // than the local view taken from the injector.
                        this@VisitSignaturePresenter.view?.setEditable(true)
                        view?.showError(it.error)
                    }
                    else -> Unit
                }
            }
    }
}
