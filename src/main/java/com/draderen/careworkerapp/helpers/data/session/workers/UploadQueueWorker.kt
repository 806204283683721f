/*
 * Starts or stops the upload service for ACUploadService in background work, chosen by the boolean
 * input "UploadQueueWorker.shouldStart". A missing input counts as false and stops the service.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.data.queue.ACUploadService

class UploadQueueWorker(private val appContext: Context,
                        private val workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val shouldStart = workerParams.inputData.getBoolean("UploadQueueWorker.shouldStart", false)

        // Success is returned whichever call is made.
        if (shouldStart) UploadDispatcher.startUploads(
            appContext,
            false,
            false,
            ACUploadService::class.java
        )
        else
            UploadDispatcher.stopService(appContext, ACUploadService::class.java)

        return Result.success()
    }

    companion object
}
