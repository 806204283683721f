/*
 * Clears the app's file cache through CacheUtil as one-off background work, reporting failure if
 * clearing throws any Exception and success otherwise.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.draderen.core.util.CacheUtil

class FileCacheWorker(private val appContext: Context,
workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

        override fun doWork(): Result {
            return try {
                CacheUtil.clearCache(appContext)
                Result.success()
            } catch (ex: Exception) {
                Result.failure()
            }
        }
 }
