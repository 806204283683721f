/*
 * Shows a job-task creation screen on top of the generic form-2 activity, using a form that
 * ACJobTaskCreateForm2Builder generates in code. Callers start it through createIntent and may
 * pass a client summary. readExtras restores the form and that summary from the extras, and builds
 * a fresh create-task form when none was passed. createPresenter hands the summary, the user id, a
 * new builder and the remote data sources to ACJobTaskCreateForm2Presenter. The builder's
 * autocomplete fields with ids 22 and 23 are resolved here to employee and caseload sources.
 */
package com.draderen.careworkerapp.controllers.tasks

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import callbacks.SubmitCallback
import clinical.LabelProvider
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.dialog.Dialogs
import app.form.remote.FormListRequest
import data.source.IdRepository
import app.services.ApplicationServices
import tasks.remote.CaseloadAutocompleteSource
import tasks.remote.JobTaskDataSource
import tasks.remote.TaskEmployeeAutocompleteSource
import app.upload.UploadDispatcher

open class ACJobTaskCreateForm2Activity : ACGenericForm2Activity(), IACForm2Contract.View {

    /**
     * Client given to createIntent. It is null when the caller passed none or the extras lack the
     * key, and it is forwarded to the presenter as is.
     */
    private var clientSummary: AutocompleteItem? = null

    companion object {
        private val logTag = ACJobTaskCreateForm2Activity::class.java.simpleName
        /**
         * The key is prefixed with the class's simple name, giving
         * "ACJobTaskCreateForm2Activityextra_client_summary", which readExtras then checks with
         * containsKey.
         */
        private val clientSummaryExtraKey = "${logTag}extra_client_summary"

        fun createIntent(context: Context, clientSummary: AutocompleteItem?): Intent {
            val intent = Intent(context, ACJobTaskCreateForm2Activity::class.java)
            val bundle = Bundle()
            clientSummary?.let {
                // Only a non-null summary is stored, so without one the intent carries an empty
                // bundle and readExtras leaves clientSummary null.
                SerializableBundleSerializer.putSerializableWithKey(clientSummary, bundle, getExtraKey())
            }
            intent.putExtras(bundle)
            return intent
        }

        fun getExtraKey(): String {
            return clientSummaryExtraKey
        }
    }

    override fun createPresenter(): IACForm2Contract.Presenter {
        // The same user id feeds both the task data source and the presenter. A new builder is
        // created here, separate from the one readExtras may use.
        return ACJobTaskCreateForm2Presenter(this, this, this,
                FormListRequest(ApplicationServices.adapterParams(), logTag),
                JobTaskDataSource(ApplicationServices.adapterParams(), sessionPresenter.getUserContext().user.id, logTag),
                UploadDispatcher.getInstance(),
                sessionPresenter.getUserContext().user.id, clientSummary, createFormBuilder())
    }

    override fun showError(type: String) {
        // Removes files held by the current submission, if a form manager and a submission exist,
        // then closes with RESULT_OK. The type argument is not read.
        formManager2?.submission?.deleteFiles()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showSubmissionResult(submission: ACForm2Submission, callback: SubmitCallback) {

    }

    override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {

    }

    override fun createAutoCompleteSource(field: ACForm2Field, settings: ACSettingAutoComplete, labelProvider: LabelProvider?): IdRepository<AutocompleteItem>? {
        // Field ids match those set in ACJobTaskCreateForm2Builder: 22 is the assigned-employee
        // field and 23 the client field. Any other id falls back to the parent's source, with the
        // label provider dropped.
        return when (field.id.toInt()) {
            // The employee lookup is scoped to the id of the presenter's current form data.
            22 -> TaskEmployeeAutocompleteSource(ApplicationServices.adapterParams(), logTag).withFormId(presenter.formData?.id.toString())

            23 -> CaseloadAutocompleteSource(ApplicationServices.adapterParams(), sessionPresenter.getUserContext().user.id, logTag)

            else -> super.createAutoCompleteSource(field, settings, null)
        }
    }

    override fun showSubmitResult(submission: ACForm2Submission) {

    }

    override fun showTitle(resourceId: Int) {
        setTitle(resourceId)
    }

    override fun showPage(page: Int) {
        // The task's fields follow the page of the form to include.
        super.showPage(page)
    }

    override fun readExtras(extras: Bundle?) {
        extras?.run {
            // The form is read under a key derived from its class, while the client summary uses
            // the custom key written by createIntent.
            form = SerializableBundleSerializer.getSerializable(extras, ACForm2::class.java)
            val clientSummaryKey = clientSummaryExtraKey
            if (extras.containsKey(clientSummaryKey)) {
                clientSummary = SerializableBundleSerializer.getSerializableByKey(this, clientSummaryKey)
            }
        }
        if (form == null) {
            // With no form supplied, a create-task form is built, including the include-form
            // section, and written back into the extras so the parent's readExtras finds it.
            form = createFormBuilder().createForm()

            SerializableBundleSerializer.putSerializable(form, extras)
        }
        // Runs after the fallback form has been stored, so the parent reads a bundle that holds a
        // form.
        super.readExtras(extras)
    }

    fun getClientSummary(): AutocompleteItem? = clientSummary

    override fun onBackPressed() {
        // Back does not leave directly. Only the dialog's leave button finishes the activity,
        // cancel just dismisses the dialog, and super.onBackPressed is not called.
        Dialogs.showHtmlDialog(
                this, getString(R.string.form_leave_confirm_title), getString(R.string.form_leave_confirm_message),
                R.string.leave, DialogInterface.OnClickListener { _, _ -> finish() }, R.string.cancel, DialogInterface.OnClickListener { _, _ -> })
    }

    override fun initBindings(activeDataSources: Int) {
        super.initBindings(activeDataSources)
    }

    open fun createFormBuilder(): ACJobTaskCreateForm2Builder {
        // Open so subclasses can supply another builder; both readExtras and createPresenter
        // obtain theirs through this method.
        return ACJobTaskCreateForm2Builder(this)
    }

}
