/*
 * Turns a connectivity-change broadcast receiver on or off as background work. doWork reads the
 * boolean input "ConnectivityWorker.shouldStart", which defaults to false. When it is true,
 * broadcastReceiver is registered with BroadcastSender under the shared CONNECTIVITY_FILTER;
 * otherwise it is unregistered. Both paths report success.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import android.content.IntentFilter
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.services.ApplicationServices
import app.session4.ConnectivityReceiver
import broadcast.BroadcastSender
import logging2.LoggerProvider

class ConnectivityWorker : Worker {
    /**
     * This constructor assigns no receiver itself and only hands this to the auth service's
     * inject. broadcastReceiver must therefore be set before doWork runs, or reading the lateinit
     * field throws.
     */
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        this.appContext = context
        this.workerParams = workerParams

        ApplicationServices.getAuthService().inject(this)
    }

    constructor(context: Context,
                workerParams: WorkerParameters,
                broadcastReceiver: ConnectivityReceiver) : super(context, workerParams) {
        this.appContext = context
        this.workerParams = workerParams
        this.broadcastReceiver = broadcastReceiver
    }

    private val appContext: Context
    private val workerParams: WorkerParameters

    lateinit var broadcastReceiver: ConnectivityReceiver

    override fun doWork(): Result {
        // A missing input counts as false, so work enqueued without data unregisters the receiver.
        val shouldStart = workerParams.inputData.getBoolean("ConnectivityWorker.shouldStart", false)

        if (shouldStart) registerReceiver() else unregisterReceiver()

        return Result.success()
    }


    private fun registerReceiver() {
        LoggerProvider.getLogger().debug("ConnectivityWorker", "Registering")
        BroadcastSender.registerReceiver(appContext, broadcastReceiver, CONNECTIVITY_FILTER)
    }

    private fun unregisterReceiver() {
        LoggerProvider.getLogger().debug("ConnectivityWorker", "Unregistering")
        BroadcastSender.unregisterReceiver(appContext, broadcastReceiver)
    }

    companion object {
        private val CONNECTIVITY_FILTER = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
    }
}
