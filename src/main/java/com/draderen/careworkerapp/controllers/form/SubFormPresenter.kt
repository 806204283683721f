/*
 * Loads a subform by reusing the given submission or creating one linked to its parent. It wraps
 * that submission in an ACForm2Manager and attaches it once medication settings are ready. Saving
 * validates asynchronously and persists the result as a draft when a field fails, as final
 * otherwise. Submitting and finishing skip validation, always store a final submission and then
 * show it through the view.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.fragments.patient.medication2.ISubFormContract
import app.form.local.SubmissionRepository
import app.upload.UploadDispatcher

class SubFormPresenter(
    view: ISubFormContract.View?,
    uploadHelper: UploadDispatcher,
    factory: IACForm2Contract.Factory?,
    private val dbSubmissionAdapter: SubmissionRepository,
    medSettingsPresenter: IACForm2MedSettingsPresenter,
    private val clientId: Int,
    private val parentSubmissionUuid: String?,
    private val parentFieldId: Int,
    private val parentSubmissionId: Int?,
) : ACGenericForm2Presenter(view, factory, uploadHelper, medSettingsPresenter),
    ISubFormContract.Presenter {
    override fun loadForm(
        form: ACForm2,
        submission: ACForm2Submission?,
    ) {
        // A new submission carries the client id plus the parent uuid, field id and submission id;
        // form.id!! throws when the form has no id.
        val formSubmission = submission ?: ACForm2Submission(
            form.id!!,
            form.name,
            clientId,
            null,
            null,
            form.schemaId,
            null,
            null,
            parentSubmissionUuid,
            parentFieldId,
            parentSubmissionId,
        )
        val manager = ACForm2Manager(form, formSubmission, ACForm2FieldValidator())
        // show the form once the medication settings are loaded, or right away without them
        medSettingsPresenter?.loadMedicationSettings(manager) { attachFormManager(manager) } ?: attachFormManager(manager)
    }

    private fun persistSubmission(
        submission: ACForm2Submission,
        isDraft: Boolean,
    ) {
        // The flag is set before prepareSubmission and the repository save, so the saved object
        // carries it.
        submission.isDraft = isDraft
        formManager?.prepareSubmission(submission, false)
        dbSubmissionAdapter.save(submission)
    }

    // Invalid fields keep the submission as a draft
    private fun validateAndSave(submission: ACForm2Submission) {
        // With no form manager yet, no callback fires and nothing is saved.
        formManager?.validateFormAsync(
            object : IACForm2FieldValidationCallback {
                override fun onValidationFailed(field: Pair<Int, String>) {
                    persistSubmission(submission, true)
                }

                override fun onAllFieldsValid() {
                    persistSubmission(submission, false)
                }
            }
        )
    }

    override fun saveSubmission(submission: ACForm2Submission) {
        validateAndSave(submission)
    }
    /**
     * Finishing is the same as submitting, with no validation.
     */
    override fun finishSubmission(submission: ACForm2Submission) {
        submitSubmission(submission)
    }

    override fun submitSubmission(submission: ACForm2Submission) {
        // Saved even when formManager is null; only the preparation step is skipped then.
        submission.isDraft = false
        formManager?.prepareSubmission(submission, false)
        dbSubmissionAdapter.save(submission)
        view?.showSubmission(submission)
    }

    override fun isSingleSection(form: ACForm2): Boolean {
        // Returns false for every form.
        return false
    }
}
