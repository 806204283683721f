/*
 * Shows a read-only preview of one form submission for a client. It checks view permission, gets
 * the form and submission from the injector, saved state or the two repositories, and hands them
 * to the view. Control starts at onStart or loadContent and runs through loadPreviewData. When the
 * form is missing, fetchForm loads it and calls loadPreviewData again, so the form is always set
 * before the submission is fetched. The last-updated line comes from the highest-numbered
 * revision. The mutable fields are shared with restoreState and saveState, which carry them across
 * recreation.
 */
package com.draderen.careworkerapp.fragments.patient.submission_preview

import android.os.Bundle
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.form.remote.FormListRequest
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.form.SubFormActivityParams
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionRevision
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.model.AutocompleteItem
import java.io.File
import com.draderen.core.data.serializers.getSerializable
import com.draderen.core.data.serializers.putSerializable
import com.draderen.core.data.serializers.putSerializableWithKey
import callback.ListCallback
import callback.ResultCallback

class ClientSubmissionPreviewPresenter(
        val view: IClientSubmissionPreviewContract.View,
        private val injector: IClientSubmissionPreviewContract.Injector
) : IClientSubmissionPreviewContract.Presenter {

    private var revision: ACForm2SubmissionRevision? = null
    private val submissionService: Form2SubmissionRepository = injector.submissionService
    private val formService: Form2Editor = injector.formService
    /**
     * These start as the injector's values, restoreState may overwrite all four, and
     * loadPreviewData fills form and submission when they are null.
     */
    private var form: ACForm2? = injector.form
    private var submission: ACForm2Submission? = injector.submission
    private var formId: Int? = injector.formId
    private var submissionId: Int? = injector.submissionId

    /*region FUNCTIONS " Lifecycle "*/
    override fun detachView() {
        // Ends use of the submission repository that both loadPreviewData and loadLastUpdated call
        // into.
        submissionService.release()
    }
    /*endregion FUNCTIONS " Lifecycle "*/

    /*region FUNCTIONS " Private "*/
    private fun buildSubFormParams(form: ACForm2,
                                   field: ACForm2Field): SubFormActivityParams {
        // Throws IllegalStateException if no submission is loaded yet, because the client id and
        // parent uuid are taken from it.
        val submission = checkNotNull(submission)
        // A missing parent uuid is passed as an empty string, and isFromFormHistory is always true
        // here.
        return SubFormActivityParams(
                form,
                null,
                submission.clientId,
                field.id,
                submission.parentSubmissionUuid ?: "",
                submissionId,
                isFromFormHistory = true
        )
    }

    private fun fetchForm(formId: Int?) {
        if (formId == null) return
        (formService as? FormListRequest)?.setShowLatestActiveVersionOnly(false)
        formService.loadById(formId, object : ResultCallback<ACForm2> {
            override fun onResult(holder: ValueHolder<ACForm2>?) {
                form=holder?.value
                // Calls loadPreviewData again, which now finds form set and goes on to show the
                // submission.
                loadPreviewData()
            }

            override fun error(e: Throwable?) {
                view.showError(e)
            }
        })
    }

    private fun showLastUpdated() {
        val submissionId = submissionId
        val revision = revision
        // A known submission id takes precedence and its revisions are fetched; the stored
        // revision is used only when there is no id.
        if (submissionId != null) {
            loadLastUpdated(submissionId)
        } else if(revision!=null) {
            view.showUpdatedBy(revision.updateUser.fullName, revision.updatedAt)
        }
    }

    private fun loadPreviewData() {
        // Unlike loadContent, this returns without telling the view; it is also re-entered from
        // fetchForm's callback.
        if (!hasPermission()) return
        val form = form
        // With no form yet, this waits for fetchForm, whose callback restarts the method.
        if (form == null) {
            fetchForm(formId)
            return
        }
        showLastUpdated()
        val submission = submission
        // A submission from the injector or restored state is shown without calling the
        // repository.
        if (submission != null)
            view.showSubmission(form, submission)
        else {
            val fields = HashMap<String, ACForm2Field>()
            // Maps each field identifier to its field; with duplicate identifiers the later field
            // wins.
            form.fields?.forEach { fields[it.identifier] = it }
            view.setLoading(true)
            submissionService.setDraftMode(true)
            submissionService.setFields(fields)
            submissionService.loadById(submissionId, object : ResultCallback<ACForm2Submission> {
                override fun error(e: Throwable?) {
                    view.setLoading(false)
                    view.showError(e)
                }

                override fun onResult(holder: ValueHolder<ACForm2Submission>) {
                    view.setLoading(false)
                    // The result is stored before the checks, so buildSubFormParams can use it
                    // later; a null value, or a null form, throws ACActivityMissingDataException
                    // inside the callback.
                    this@ClientSubmissionPreviewPresenter.submission = holder.value
                    val loadedSubmission = this@ClientSubmissionPreviewPresenter.submission
                            ?: throw ACActivityMissingDataException()
                    val loadedForm = this@ClientSubmissionPreviewPresenter.form
                            ?: throw ACActivityMissingDataException()
                    view.showSubmission(loadedForm, loadedSubmission)
                }
            })
        }
    }

    private fun hasPermission(): Boolean {
        return injector.permission.view()
    }

    private fun loadLastUpdated(submissionId: Int) {
        submissionService.fetchRevisions(submissionId, object : ListCallback<ACForm2SubmissionRevision> {
            override fun onSuccess(holder: PagedList<ACForm2SubmissionRevision>?) {
                val revisions = holder?.items?.toMutableList()
                // Sorted newest first by revision number: revisions 1, 3, 2 become 3, 2, 1, and
                // revision 3's user and date are shown.
                if (revisions != null && revisions.size > 1) {
                    revisions.sortByDescending { it.revision }
                }
                // An empty or null page leaves revision null, so the view receives two nulls.
                val revision = revisions?.firstOrNull()
                view.showUpdatedBy(revision?.updateUser?.fullName, revision?.updatedAt)
            }

            override fun error(e: Throwable?) {
                view.showError(e)
            }
        })
    }
    /*endregion FUNCTIONS " Private "*/

    /*region FUNCTIONS " IACBasePresenter "*/
    override fun onStart() {
        loadContent()
    }

    override fun loadContent() {
        // This is the entry that reports a missing permission; loadPreviewData only stops
        // silently.
        if (!hasPermission()) {
            view.showNoPermission()
            return
        }
        loadPreviewData()
    }
    /*endregion FUNCTIONS " IACBasePresenter "*/
    
    /*region FUNCTIONS " IACForm2Contract.Router "*/
    override fun openForm(field: ACForm2Field, form: ACForm2) {
        view.openSubForm(buildSubFormParams(form, field))
    }

    override fun openScoreEntry(field: ACForm2Field, score: Int?, submission: ACForm2Submission?) {}

    // The preview is read-only: the other field actions open nothing.
    override fun openFieldEditor(field: ACForm2Field, form: ACForm2, submission: ACForm2Submission?, value: String?, position: Int?, editable: Boolean) {}

    override fun openFieldValue(field: ACForm2Field, fieldValue: IACForm2SubmissionFieldValue?) {}

    override fun openFile(file: File) {}

    override fun openNote(field: ACForm2Field, text: String?) {}

    override fun openPicker(field: ACForm2Field, title: String?, selected: String?, items: List<AutocompleteItem>?, multiSelect: Boolean) {}

    override fun openSignature(field: ACForm2Field, fileName: String?) {}

    override fun openSubmission(field: ACForm2Field, form: ACForm2, submission: ACForm2Submission?) {}

    override fun openTextEntry(field: ACForm2Field, text: String?, selectedItems: ArrayList<AutocompleteItem>, items: List<AutocompleteItem>?) {}

    override fun startDrawing(field: ACForm2Field, fileName: String, backgroundResId: Int?, title: String?, value: String?) {}
    /*endregion FUNCTIONS " IACForm2Contract.Router "*/

    @Throws(ACActivityMissingDataException::class)
    override fun restoreState(bundle: Bundle?) {
        // Bundle.getInt returns 0, not null, for a missing key, so both ids are null only when the
        // bundle itself is null; a bundle without KEY_FORM_ID restores formId as 0 and throws
        // nothing.
        submissionId = bundle?.getInt(KEY_SUBMISSION_ID)
        formId = bundle?.getInt(KEY_FORM_ID)
        // Form and submission are read by type, matching the untyped putSerializable calls in
        // saveState.
        form = bundle.getSerializable(ACForm2::class.java)
        submission = bundle.getSerializable(ACForm2Submission::class.java)
        // These checks run after every field has already been overwritten from the bundle.
        if (formId == null)
            throw ACActivityMissingDataException()
        if (submissionId == null)
            throw ACActivityMissingDataException()
    }

    override fun saveState(outState: Bundle) {
        // The ids go under the companion keys, which restoreState reads back with getInt.
        submissionId.putSerializableWithKey(outState, KEY_SUBMISSION_ID)
        formId.putSerializableWithKey(outState, KEY_FORM_ID)
        form.putSerializable(outState)
        submission.putSerializable(outState)
    }

    companion object {
        /**
         * saveState and restoreState must use the same two keys.
         */
        private const val KEY_SUBMISSION_ID = "ClientSubmissionPreviewFragment.submission_id"
        private const val KEY_FORM_ID = "ClientSubmissionPreviewFragment.form_id"
    }

}
