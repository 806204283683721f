/*
 * Counts the user's open job tasks in background work and stores the count in
 * settings.jobTasksDueCount. doWork calls clearDelegate and setName("open") on adapter before
 * load. The success callback writes the list size, while a null list or an error leaves the stored
 * count unchanged. doWork returns success whatever the load reports.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.model.PagedList
import app.reports.JobTaskQueryImpl
import app.services.ApplicationServices
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

class JobTaskWorker : Worker {
    /**
     * Passes this to the auth service's inject instead of setting adapter and settings directly as
     * the other constructor does.
     */
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        ApplicationServices.getAuthService().inject(this)
    }

    constructor(context: Context,
                workerParams: WorkerParameters,
                adapter: JobTaskQueryImpl,
                settings: ACUserSettings) : super(context, workerParams) {
        this.adapter = adapter
        this.settings = settings
    }

    lateinit var adapter: JobTaskQueryImpl
    lateinit var settings: ACUserSettings

    override fun doWork(): Result {
        adapter.clearDelegate()
        adapter.setName("open")
        adapter.load(object : ListCallback<ACJobTask> {
            override fun error(e: Throwable?) {
            }

            override fun onSuccess(holder: PagedList<ACJobTask>?) {
                holder?.let {
                    val count = it.size

                    settings.jobTasksDueCount = count
                }
            }
        })

        return Result.success()
    }
}
