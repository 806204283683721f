package com.draderen.careworkerapp.controllers.tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import callback.ResultCallback
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.core.data.model.IdentifiedItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.form.remote.FormListRequest
import app.net.json.Form2SubmissionMapper
import app.data.model.ValueHolder
import tasks.remote.JobTaskDataSource
import app.upload.UploadDispatcher

/**
 * Presenter for editing an existing [ACJobTask] through a form.
 */
class ACJobTaskEditForm2Presenter(
        context: Context,
        view: IACForm2Contract.View?,
        factory: IACForm2Contract.Factory?,
        httpFormAdapter: FormListRequest,
        httpTaskAdapter: JobTaskDataSource,
        uploadHelper: UploadDispatcher,
        clientId: Int,
        taskSource: IdentifiedItem?,
        helper: ACJobTaskCreateForm2Builder,
        task: ACJobTask
): ACJobTaskCreateForm2Presenter(
        context, view, factory,
        httpFormAdapter, httpTaskAdapter,
        uploadHelper, clientId, taskSource, helper
) {

    /**
     * Replaced by the mapper's result whenever it returns non-null, so the save below always sends
     * the most recently populated task.
     */
    private var mTask: ACJobTask = task

    private fun clearMatchingClientId(submission: ACForm2Submission) {
        // Read before the submission is applied, so the check below compares the submitted value
        // with the task's prior client id, not the new one.
        val clientId: Int? = mTask.clientId
        val mapper = Form2SubmissionMapper()
        // If the mapper returns null, mTask keeps its earlier state and is still saved as it was.
        mapper.populateFromSubmission(submission, ACJobTask::class.java, mTask)?.apply {
            mTask = this
        }

        //Clear the task's client id when the submitted client id field (field 23) holds
        //the same client id that the task had before the submission was applied.
        val response = submission.fields?.find { it.fieldId == 23 }
        val result = response?.fieldValueAsInterface?.comparisonValue
        if (result == clientId) {
            mTask.clientId = null
        }
    }

    override fun finishSubmission(submission: ACForm2Submission) {
        // Must run before the save so the request carries the possibly cleared client id.
        clearMatchingClientId(submission)
        view?.showLoading(true)
        httpTaskAdapter.save(mTask, object: ResultCallback<ACJobTask> {
            override fun error(e: Throwable?) {
                view?.showLoading(false)
                view?.showError(e)
            }

            override fun onResult(result: ValueHolder<ACJobTask>?) {
                view?.showLoading(false)

                //Return result to Calling Activity
                Intent().apply {
                    // Throws if the save reports success with a null holder.
                    putExtras(SerializableBundleSerializer.putSerializable(result!!.value, null))
                }.also {
                    (view as? ACJobTaskEditForm2Activity)?.setResult(Activity.RESULT_OK, it)
                    (view as? ACJobTaskEditForm2Activity)?.finish()
                }
            }
        })
    }

    override fun attachFormManager(formManager: IACForm2Manager) {
        super.attachFormManager(formManager)

        val def = formManager.form

        //Make the client id field (field 23) required when the task has a form.
        val field = def.fields.find { it.id == 23 }
        // When the definition has no field 23, nothing is made required or disabled.
        if (mTask.form != null && field != null) {
            field.setRequired(true)
        }

        //Disable the client id field when the task has a source.
        if (taskSource != null) {
            field?.isDisabled = true
        }
    }

}
