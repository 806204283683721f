/*
 * Counts schedule offers with status "sent" and type "none" and stores the count in
 * settings.offerPendingCount. doWork calls clearDelegate and sets both filters on adapter before
 * countOffers. A null result, value or count, or an error, leaves the stored count as it was.
 * Success is returned whatever the count call does.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.model.ValueHolder
import app.scheduler.adapter.ScheduleOfferQuery
import app.services.ApplicationServices
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.api.ACApiCount
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

class ScheduleOfferWorker : Worker {
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        ApplicationServices.getAuthService().inject(this)
    }

    constructor(context: Context,
                workerParams: WorkerParameters,
                adapter: ScheduleOfferQuery) : super(context, workerParams) {

        this.adapter = adapter
        // Builds settings from the context rather than taking it as a parameter.
        this.settings = ACUserSettings(context)
    }

    lateinit var adapter: ScheduleOfferQuery
    lateinit var settings: ACUserSettings

    override fun doWork(): Result {
        adapter.clearDelegate()
        adapter.byStatus("sent")
        adapter.byType("none")
        adapter.countOffers(object : ResultCallback<ACApiCount> {
            override fun onResult(result: ValueHolder<ACApiCount>?) {
                result?.let {
                    val raw = it.value?.count

                    raw?.let { settings.offerPendingCount = raw.toInt() }
                }
            }
            override fun error(e: Throwable?) {
            }
        })

        return Result.success()
    }
}
