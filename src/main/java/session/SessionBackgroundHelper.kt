/*
 * Queues the session's background work on WorkManager under fixed unique names. onStart queues the
 * file cache job, plus the upload-queue and connectivity jobs with shouldStart false. scheduleAll
 * adds the offer and job-task downloads, which both wait for a network, and form draft upload, and
 * it passes shouldStart true. KEEP names are dropped while a job with that name is pending or
 * running, whereas APPEND names chain behind it. refreshSession only handles the cookie refresh.
 */
package session

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.helpers.data.session.workers.ConnectivityWorker
import com.draderen.careworkerapp.helpers.data.session.workers.FileCacheWorker
import com.draderen.careworkerapp.helpers.data.session.workers.FormDraftUploadWorker
import com.draderen.careworkerapp.helpers.data.session.workers.JobTaskWorker
import com.draderen.careworkerapp.helpers.data.session.workers.ScheduleOfferWorker
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker
import com.draderen.careworkerapp.helpers.data.session.workers.UploadQueueWorker
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.services.ApplicationServices
import sync.ISessionBackgroundHelper

/**
 * Helper class that manages a session's background tasks.
 */
class SessionBackgroundHelper(
    private val workManager: WorkManager
) : ISessionBackgroundHelper {

    override fun onStart() {
        scheduleFileCacheWork()
        // The flag reaches each worker as input data under a key prefixed with the worker's name.
        // scheduleAll sends true for the same two workers.
        scheduleUploadQueueWork(shouldStart = false)
        scheduleConnectivityWork(shouldStart = false)
    }

    private fun scheduleFileCacheWork() {
        val cache = OneTimeWorkRequestBuilder<FileCacheWorker>()
            .build()
        // KEEP means that if a cache job with this name is still queued or running, this request
        // is discarded, so onStart followed by scheduleAll leaves one cache job.
        workManager.enqueueUniqueWork(
            "SessionBackgroundHelper.FileCacheWorker",
            ExistingWorkPolicy.KEEP,
            cache
        )
    }

    private fun scheduleJobTaskWork() {
        // Reads the same source that the userContext property below reads.
        val userContext = ApplicationServices.getSessionComponent().userContext()

        if (!userContext.permissions.getPermission(ACPermissionType.JOB_TASKS).view()) {
            return // exit if app user does not have access to Job Tasks
        }

        // The job is held until a network connection exists.
        val userJobTaskDownload = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val jobTaskDownload = OneTimeWorkRequestBuilder<JobTaskWorker>()
            .setConstraints(userJobTaskDownload)
            .build()
        workManager.enqueueUniqueWork(
            "SessionBackgroundHelper.JobTaskWorker",
            ExistingWorkPolicy.KEEP,
            jobTaskDownload
        )
    }

    /**
     * Fetched again on every access, so it always reflects the session component's current user
     * context.
     */
    private val userContext: ACUserContext
        get() = ApplicationServices.getSessionComponent().userContext()

    private fun scheduleConnectivityWork(shouldStart: Boolean) {
        val data = Data.Builder().apply {
            putBoolean("ConnectivityWorker.shouldStart", shouldStart)
        }.build()
        val connectivity = OneTimeWorkRequestBuilder<ConnectivityWorker>()
            .setInputData(data)
            .build()
        // APPEND runs this request after any unfinished one with the same name, so a false request
        // and a later true request both run, in order. In WorkManager, if the earlier request
        // fails or is cancelled, the appended one ends the same way.
        workManager.enqueueUniqueWork(
            "SessionBackgroundHelper.ConnectivityWorker",
            ExistingWorkPolicy.APPEND,
            connectivity
        )
    }

    private fun scheduleUploadQueueWork(shouldStart: Boolean) {
        val data = Data.Builder().apply {
            putBoolean("UploadQueueWorker.shouldStart", shouldStart)
        }.build()
        val uploader = OneTimeWorkRequestBuilder<UploadQueueWorker>()
            .setInputData(data)
            .build()
        workManager.enqueueUniqueWork(
            "SessionBackgroundHelper.UploadQueueWorker",
            ExistingWorkPolicy.APPEND,
            uploader
        )
    }

    private fun scheduleFormDraftUpload() {
        // The unique name and policy for this job are set inside FormDraftUploadWorker.enqueue.
        FormDraftUploadWorker.enqueue(workManager)
    }

    private fun scheduleCookieUpdate() {
        if (FeatureFlag2.SESSION_CHECKER_OVERRIDE.isEnabled) {
            // Skip the cookie refresh while the session checker override is enabled
            return
        }
        // Unauthenticated users get no cookie refresh.
        if (userContext.settings.isAuthenticated) {
            UpdateCookieWorker.enqueue(workManager)
        }
    }

    /**
     * Excludes the cookie refresh. Only refreshSession queues that.
     */
    fun scheduleAll() {
        scheduleOfferWork()
        scheduleJobTaskWork()
        scheduleFileCacheWork()
        scheduleFormDraftUpload()
        scheduleUploadQueueWork(true)
        scheduleConnectivityWork(true)
    }

    /**
     * Public, so callers can queue the offer download on its own. KEEP ignores repeat calls while
     * one is pending.
     */
    fun scheduleOfferWork() {
        val scheduleOffer = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val offerAcceptor = OneTimeWorkRequestBuilder<ScheduleOfferWorker>()
            .setConstraints(scheduleOffer)
            .build()
        workManager.enqueueUniqueWork(
            "SessionBackgroundHelper.ScheduleOfferWorker",
            ExistingWorkPolicy.KEEP,
            offerAcceptor
        )
    }

    /**
     * Returns without queuing anything when the override flag is on or the user is not
     * authenticated.
     */
    fun refreshSession() {
        scheduleCookieUpdate()
    }

    companion object
}
