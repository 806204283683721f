/*
 * Runs the session checker as one-off background work, skipping the check when the
 * SESSION_CHECKER_OVERRIDE flag is enabled. enqueue submits one request under a fixed unique name
 * with REPLACE. A new enqueue therefore cancels any pending or running request of that name and
 * runs the new one. Both paths of doWork return success.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.services.ApplicationServices
import app.session6.SessionManagementChecker
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class UpdateCookieWorker : Worker {
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        ApplicationServices.getAuthService().inject(this)
    }

    constructor(context: Context,
                workerParams: WorkerParameters,
                sessionManagementChecker: SessionManagementChecker) : super(context, workerParams) {

        this.sessionManagementChecker = sessionManagementChecker
    }

    lateinit var sessionManagementChecker: SessionManagementChecker

    override fun doWork(): Result {
        // The flag is read on each run, so a change to it takes effect from the next run.
        if (FeatureFlag2.SESSION_CHECKER_OVERRIDE.isEnabled()) {
            return Result.success()
        }

        sessionManagementChecker.checkSession()

        return Result.success()
    }

    companion object {

        private const val WORKER_TAG = "UpdateCookieWorker"
        private const val WORKER_BACKGROUND_TAG = "SessionBackgroundHelper.$WORKER_TAG"

        fun enqueue(workManager: WorkManager) {
            val builder = OneTimeWorkRequest.Builder(UpdateCookieWorker::class.java)

            workManager.enqueueUniqueWork(WORKER_BACKGROUND_TAG, ExistingWorkPolicy.REPLACE, builder.build())
        }
    }
}
