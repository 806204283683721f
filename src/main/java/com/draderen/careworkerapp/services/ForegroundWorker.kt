/*
 * Runs every registered ForegroundWork as one WorkManager job. The list comes from the app
 * component when the worker is built, and doWork runs each item in turn in the worker's coroutine
 * context.
 */
package com.draderen.careworkerapp.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.services.ApplicationServices
import foreground.ForegroundWork
import kotlin.coroutines.coroutineContext

class ForegroundWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params) {

    private var foregroundWorks: List<ForegroundWork> = ApplicationServices.getAppComponent().foregroundWorks()
    override suspend fun doWork(): Result {
        foregroundWorks.forEach {
            // Each execute call finishes before the next one starts, because they run one after
            // another inside this suspend function.
            it.execute(coroutineContext)
        }

        return Result.success()
    }

    companion object {
    }
}
