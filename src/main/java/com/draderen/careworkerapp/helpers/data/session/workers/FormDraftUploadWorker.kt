/*
 * Sends locally saved form drafts to the upload queue when the device is online. enqueue schedules
 * one run that waits for a connected network; under KEEP, it is dropped while a run with the same
 * unique name is still pending or running. doWork checks connectionHelper, fetches submissions
 * from submissionAdapter and passes the filtered drafts to UploadDispatcher together with
 * ACUploadService. Fetch and dispatch errors are logged, and doWork returns success in every case.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.model.PagedList
import app.form.local.SubmissionRepository
import app.services.ApplicationServices
import app.upload.UploadDispatcher
import callback.ListCallback
import com.draderen.careworkerapp.data.queue.ACUploadService
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import device.OfflineAccess
import logging2.LoggerProvider

class FormDraftUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Neither lateinit field is assigned in this class; init passes this to the session
     * component's inject at construction, before doWork can run.
     */
    lateinit var submissionAdapter: SubmissionRepository

    lateinit var connectionHelper: OfflineAccess

    override fun doWork(): Result {
        uploadFormDrafts()

        return Result.success()
    }

    private fun uploadFormDrafts() {
        // Returns without fetching when connectionHelper reports not valid, and doWork still
        // reports success.
        if (!connectionHelper.isValid) return

        LoggerProvider.getLogger().debug(WORKER_TAG, "start: Started fetching form drafts...")

        submissionAdapter.fetchSubmissions(object : ListCallback<ACForm2Submission> {
            override fun error(e: Throwable) = LoggerProvider.getLogger().error(WORKER_TAG, e)

            override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                // Only drafts without a task that don't need an update are queued
                val data = holder.data
                    .filter { it.taskId == null && !it.draftRequiresUpdate }

                LoggerProvider.getLogger().debug(WORKER_TAG, "start: Form drafts fetched! data=$data")

                try {
                    LoggerProvider.getLogger().debug(
                        WORKER_TAG,
                        "start: Sending form drafts to the upload queue..."
                    )
                    // Exceptions from dispatching are caught and logged, so they do not escape the
                    // fetch callback.
                    UploadDispatcher.uploadFormDrafts(applicationContext, data, ACUploadService::class.java)
                } catch (ex: Exception) {
                    LoggerProvider.getLogger().error(WORKER_TAG, ex)
                }
            }
        })
    }

    init {
        ApplicationServices.getSessionComponent().inject(this)
    }

    companion object {

        private const val WORKER_TAG = "FormDraftUploadWorker"
        /**
         * The unique work name joins a shared prefix with WORKER_TAG, giving
         * "SessionBackgroundHelper.FormDraftUploadWorker".
         */
        private const val WORKER_BACKGROUND_TAG = "SessionBackgroundHelper.$WORKER_TAG"

        fun enqueue(workManager: WorkManager) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val builder = OneTimeWorkRequest.Builder(FormDraftUploadWorker::class.java)
                .setConstraints(constraints)
            workManager.enqueueUniqueWork(WORKER_BACKGROUND_TAG, ExistingWorkPolicy.KEEP, builder.build())
        }
    }
}
