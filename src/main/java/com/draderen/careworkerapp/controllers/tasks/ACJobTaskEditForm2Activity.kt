/*
 * Edit variant of the task form screen. It reads an existing ACJobTask from the launch extras,
 * builds the form and a submission prefilled from that task, and hands both to
 * ACJobTaskEditForm2Presenter. The task is saved to and restored from the instance state bundle.
 * createIntent writes the task under the same key that readExtras reads.
 */
package com.draderen.careworkerapp.controllers.tasks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.core.data.model.IdentifiedItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.form.remote.FormListRequest
import app.services.ApplicationServices
import tasks.remote.JobTaskDataSource
import app.upload.UploadDispatcher

class ACJobTaskEditForm2Activity : ACJobTaskCreateForm2Activity() {
    private var task: ACJobTask? = null

    /**
     * Relies on readExtras or restoreInstanceState having set task first; task!! throws otherwise.
     */
    override fun createPresenter(): IACForm2Contract.Presenter {
        val httpForm = FormListRequest(ApplicationServices.adapterParams(), callerClass)
        val httpTask = JobTaskDataSource(
            ApplicationServices.adapterParams(), sessionPresenter.getUserContext().user.id,
            callerClass
        )
        return ACJobTaskEditForm2Presenter(this, this, this, httpForm, httpTask, UploadDispatcher.getInstance(),
            sessionPresenter.getUserContext().user.id, getClientSummary(), createFormBuilder(), task!!)
    }

    override fun saveState(instanceState: Bundle) {
        super.saveState(instanceState)
        SerializableBundleSerializer.putSerializable(task, instanceState)
    }

    /**
     * The task check comes first and throws when the task is missing, so the form and submission
     * are never built without a task. A newly built form is written back into extras before
     * super.readExtras reads them.
     */
    override fun readExtras(extras: Bundle?) {
        if (extras != null) {
            task = SerializableBundleSerializer.getSerializableByKey(extras,
                taskBundleKey)
        }
        if (task == null) {
            throw ACActivityMissingDataException(getString(R.string.error_task_not_found))
        }
        if (form == null) {
            form = createFormBuilder().createForm(true)
            SerializableBundleSerializer.putSerializable(form, extras)
        }
        task?.let { submission = createFormBuilder().createSubmission(form!!, it) }
        super.readExtras(extras)
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        super.restoreInstanceState(savedInstanceState)
        // Read by class rather than by taskBundleKey, matching saveState, which wrote it without a
        // key.
        task = SerializableBundleSerializer.getSerializable(savedInstanceState, ACJobTask::class.java)
    }

    companion object {
        private val callerClass = ACJobTaskEditForm2Activity::class.java

        /**
         * Class.toString adds a "class " prefix, giving "class
         * com.draderen.careworkerapp.controllers.tasks.ACJobTaskEditForm2Activity.job_task".
         */
        private val taskBundleKey = ACJobTaskEditForm2Activity::class.java.toString() + ".job_task"

        val taskKey: String
            get() = taskBundleKey

        fun createIntent(context: Context, task: ACJobTask, source: IdentifiedItem?): Intent {
            val intent = Intent(context, ACJobTaskEditForm2Activity::class.java)
            val bundle = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(task, bundle, taskKey)
            // The source is optional and is stored under the create activity's extra key; when it
            // is null, nothing is added.
            source?.let { SerializableBundleSerializer.putSerializableWithKey(it, bundle, ACJobTaskCreateForm2Activity.getExtraKey()) }
            intent.putExtras(bundle)
            return intent
        }
    }
}
