/*
 * Handles broadcasts by asking LocationService to enqueue upload work, using the application
 * context, when the intent's action asks for the upload worker.
 */
package com.draderen.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draderen.location.service.LocationService
import logging2.LoggerProvider

class LocationUploadReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    LoggerProvider.getLogger().log("LocationUploadReceiver", "onReceive")
    // A null context ends handling here.
    val ctx = context?.applicationContext ?: return
    // A null intent or any other action does nothing.
    if (intent?.action == "action_add_upload_worker") {
      LocationService.enqueueUploadWorker(ctx)
    }
  }

  companion object {

  }
}
