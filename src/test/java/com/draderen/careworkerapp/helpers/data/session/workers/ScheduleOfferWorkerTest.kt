/*
 * Runs ScheduleOfferWorker once with an injected ScheduleOfferQuery whose offer count is answered
 * synchronously with 2. It then checks that doWork succeeds and that ACUserSettings reads back 2
 * as the pending offer count. The custom WorkerFactory is how the query reaches the worker's
 * three-argument constructor. The default factory supplies only a context and parameters.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestWorkerBuilder
import app.data.model.ValueHolder
import app.scheduler.adapter.ScheduleOfferQuery
import app.services.ApplicationServices
import callback.ResultCallback
import com.draderen.careworkerapp.AppTestRunner
import com.draderen.careworkerapp.data_legacy.model.api.ACApiCount
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The pending offer count that the worker fetches is kept in the user's settings. */
@RunWith(AppTestRunner::class)
class ScheduleOfferWorkerTest {
    @Test
    fun aWorkerGivenItsQueryKeepsTheCountedOffers() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The stand-in's count for two sent offers, answered at once.
        val query = object : ScheduleOfferQuery(ApplicationServices.getServices(), null) {
            // Overriding countOffers keeps the query off the network. The result is handed to the
            // callback before countOffers returns, so the worker has it within doWork.
            override fun countOffers(resultCallback: ResultCallback<ACApiCount>) {
                resultCallback.onResult(ValueHolder(ACApiCount().apply { count = 2 }))
            }
        }
        val worker = TestWorkerBuilder.from(app, ScheduleOfferWorker::class.java, Executors.newSingleThreadExecutor())
            .setWorkerFactory(object : WorkerFactory() {
                // The name is ignored: every worker this builder asks for is a ScheduleOfferWorker
                // holding the query above.
                override fun createWorker(context: android.content.Context, name: String, params: WorkerParameters): ListenableWorker =
                    ScheduleOfferWorker(context, params, query)
            })
            .build()
        // doWork is called directly on the test thread, so its result is known as soon as it
        // returns.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // A new ACUserSettings over the same application reads the stored value, so the count is
        // not just held inside the worker.
        assertEquals(2, ACUserSettings(app).offerPendingCount)
    }
}
