/*
 * Opens a form activity for one client and form; when a visit id is given it first looks for a
 * stored draft and lets the user resume it or start over. resolveDraft reports through a
 * ResumeCallback: onError and onStartNew open the form with only the form id, while onResume first
 * hands the form's fields and the draft to the repository and then passes a copy of the draft as
 * well. The draft is kept in the submission field, which the dialog text and both buttons read
 * once resolveDraft has set it.
 */
package app.forms.builder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.datetime.LocalizedDateFormatter
import app.db2.ACDbHelper
import app.dialog.Dialogs
import app.form.local.SubmissionRepository
import app.httperror.ErrorHandlerFactory
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.IACFragmentOrActivity
import com.draderen.careworkerapp.controllers.form.FormActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.dbclient.exception.DbTransactException

class FormResumeHelper(
    val context: Context,
    private val formId: Int,
    private val clientId: Int,
    private val workSessionUuid: String?,
    private val visitId: Int? = null
) {
    private val repository = SubmissionRepository(ACDbHelper.getInstance(context))
    /**
     * Draft found by the last resolveDraft call, or null; the dialog message and both button
     * listeners dereference it with !!, so it must be set before the dialog is shown.
     */
    private var submission: ACForm2Submission? = null

    /**
     * Starts the form activity, first offering to resume a stored draft when a visit id is set.
     */
    fun launch(host: IACFragmentOrActivity, intent: Intent, requestCode: Int) {
        // Without a visit id the form is opened directly, without looking for a draft
        if (visitId == null) {
            startFormActivity(host, intent, null, requestCode)
        } else {
            resolveDraft(object : ResumeCallback {
                override fun onResume(helper: FormResumeHelper, draft: ACForm2Submission) {
                    // The form is read back from the intent extras as an ACForm2; if none is
                    // there, an empty field map is passed to the repository.
                    bindFormAndSubmission(
                        SerializableBundleSerializer.getSerializable(intent.extras, ACForm2::class.java),
                        draft
                    )
                    startFormActivity(host, intent, draft, requestCode)
                }

                override fun onError(helper: FormResumeHelper, t: Throwable) {
                    // A database failure during the draft lookup is reported to the user, and the
                    // form still opens, just without a draft.
                    ErrorHandlerFactory.getInstance().handleError(context, t)
                    startFormActivity(host, intent, null, requestCode)
                }

                override fun onStartNew(helper: FormResumeHelper) {
                    startFormActivity(host, intent, null, requestCode)
                }
            })
        }
    }

    /**
     * Looks up a stored draft and, if there is one, asks whether to resume it or start a new form.
     */
    private fun resolveDraft(callback: ResumeCallback) {
        try {
            // Only DbTransactException is caught here; any other exception from the lookup
            // propagates out of launch.
            submission = repository.findDraft(clientId, formId, workSessionUuid)
        } catch (e: DbTransactException) {
            callback.onError(this, e)
            return
        }
        if (submission == null) {
            callback.onStartNew(this)
            return
        }
        // The first listener is the start-new option and the second the resume option, matching
        // showResumeDialog's parameter order; starting new deletes the stored draft before the
        // blank form opens.
        showResumeDialog(
            DialogInterface.OnClickListener { dialogInterface, i ->
                repository.delete(submission!!)
                callback.onStartNew(this)
            },
            DialogInterface.OnClickListener { dialogInterface, i ->
                callback.onResume(this, submission!!)
            }
        )
    }

    /**
     * Shows the dialog offering to resume the stored draft or to start a new form.
     */
    private fun showResumeDialog(
        startNewOption: DialogInterface.OnClickListener,
        resumeOption: DialogInterface.OnClickListener
    ) {
        val title = context.getString(R.string.report_form_resume_title)
        val message =
            String.format(context.getString(R.string.format_report_form_resume_message),
                LocalizedDateFormatter.formatDateTime(submission!!.updatedDate))
        val dialog = Dialogs.createHtmlDialog(
            context, title, message,
            R.string.report_form_resume_option_resume,
            resumeOption,
            R.string.report_form_resume_option_start_new,
            startNewOption
        )
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Puts the form id, and a copy of the draft if there is one, into the intent extras and starts it.
     */
    private fun startFormActivity(
        host: IACFragmentOrActivity,
        formIntent: Intent,
        theSubmission: ACForm2Submission?,
        requestCode: Int
    ) {
        // The form id and draft entries are built on the intent's existing extras and then written
        // back with putExtras.
        val extras = formIntent.extras
        val bundle: Bundle?
        if (theSubmission == null) {
            bundle = SerializableBundleSerializer
                .putSerializableWithKey(formId, extras, FormActivity.formIdKey)
        } else {
            // A new ACForm2Submission is built from the draft's values, so the intent carries a
            // different object from the one held in submission; updatedDate is not among the
            // values passed.
            val submissionToLaunch = ACForm2Submission(
                theSubmission.formId,
                theSubmission.clientId,
                theSubmission.serviceId,
                theSubmission.visitId,
                theSubmission.createUser,
                theSubmission.coords,
                theSubmission.workSessionUuid,
                theSubmission.taskId,
                theSubmission.formName,
                theSubmission.pdfUrl,
                theSubmission.fields,
                theSubmission.uuid,
                theSubmission.isDraft,
                theSubmission.schemaId,
            )
            bundle = SerializableBundleSerializer.putSerializable(
                submissionToLaunch,
                SerializableBundleSerializer.putSerializableWithKey(
                    submissionToLaunch.formId, extras,
                    FormActivity.formIdKey
                )
            )
        }
        // The serializer can return a null bundle, in which case the intent's extras are left as
        // they were.
        if (bundle != null) {
            formIntent.putExtras(bundle)
        }
        host.startActivityForResult(formIntent, requestCode)
    }

    /**
     * Hands the form's fields, keyed by field id, and the draft to the repository.
     */
    private fun bindFormAndSubmission(
        form: ACForm2?,
        theSubmission: ACForm2Submission
    ) {
        // Fields are keyed by the string form of their id, so two fields with the same id leave
        // only the later one in the map.
        val fields = HashMap<String, ACForm2Field>()
        if (form != null) {
            val formFields: List<ACForm2Field?>? = form.fields
            if (formFields != null) {
                for (field: ACForm2Field? in formFields) {
                    fields[field!!.id.toString()] = field
                }
            }
        }
        repository.setFields(fields)
        repository.validateSubmission(theSubmission)
    }

    /**
     * Outcomes of resolveDraft: onError after a failed lookup, onStartNew when no draft exists or
     * the user discards it, and onResume with the draft the user chose to keep.
     */
    interface ResumeCallback {
        fun onResume(helper: FormResumeHelper, draft: ACForm2Submission)

        fun onStartNew(helper: FormResumeHelper)

        fun onError(helper: FormResumeHelper, t: Throwable)
    }
}
