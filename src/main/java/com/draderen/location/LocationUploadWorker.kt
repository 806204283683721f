/*
 * Runs as a WorkManager job that restarts the location service when LocationService reports its
 * state as STARTED. It returns failure only when the application context is not an Application,
 * and success otherwise, whether or not a restart happened.
 */
package com.draderen.location

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.draderen.location.service.LocationService
import logging2.LoggerProvider

class LocationUploadWorker(
  private val context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams) {
  override fun doWork(): Result {
    LoggerProvider.getLogger().log("RestartServiceWorker", "doWork")
    val app = context.applicationContext
    if (app !is Application) {
      return Result.failure()
    }

    val state = LocationService.getServiceState(context)
    // Any other state leaves the service alone.
    if (state == LocationService.ServiceState.STARTED) {
      LocationService.restartService(context)
    }
    return Result.success()
  }

  companion object{
  }
}
