/*
 * Holds the client, service and visit behind a client screen and keeps them across view attach and
 * detach and saved state. The work session is derived from the service and visit through the
 * session state. A visit-changed broadcast intent replaces the visit from its extras, and
 * loadVisit then re-fetches that visit by id from visitDataSource, storing the result or reporting
 * the error to the view. start pushes the client id to the user settings and the tracker. onResume
 * and release show an error fragment when the service or client is missing.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.Intent
import android.os.Bundle
import analytics.AnalyticsSink
import analytics2.NewRelicTracker
import app.data.model.ValueHolder
import app.scheduler.adapter.VisitQuery
import session.SessionBackgroundHelper
import app.worksession.WorkSessionManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.core.data.serializers.SerializableBundleSerializer
import device.OfflineAccess
import callback.ResultCallback

class ClientPresenter(userContext: ACUserContext,
                      workSessionHelper : WorkSessionManager,
                      connectionHelper: OfflineAccess,
                      sessionBackgroundHelper: SessionBackgroundHelper,
                      deviceSettings : ACDeviceSettings,
                      analyticsHelper : AnalyticsSink,
                      private val visitDataSource: VisitQuery)
    : SessionPresenter(userContext, workSessionHelper, connectionHelper, sessionBackgroundHelper, deviceSettings, analyticsHelper), ClientContract.Presenter {

    /**
     * All four fields are cleared in detachView.
     */
    private var view: ClientContract.View? = null
    private var visit: ACVisit? = null
    private var client: ACClient? = null
    private var service : ACService? = null

    override fun getWorkSession(): ACWorkSession?
        = getSessionState().getOrCreateWorkSession(service, visit)

    private fun updateVisitFromIntent(data: Intent?) {
        val visit = SerializableBundleSerializer.getSerializable(data?.extras, ACVisit::class.java)
        // An intent without a visit keeps the current one, but loadVisit still reloads it by id.
        if (visit != null) {
            this.visit = visit
        }
        loadVisit()
    }

    override fun onNewIntent(intent: Intent) {
        // Intents without an action are ignored.
        val action = intent.action ?: return

        if (action == "com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged") {
            updateVisitFromIntent(intent)
        }
    }

    /**
     * Each value is written without an explicit key and read back by class in attachView and
     * onRestore.
     */
    override fun getSavedState(): Bundle {
        return Bundle().apply {
            SerializableBundleSerializer.putSerializable(service, this)
            SerializableBundleSerializer.putSerializable(visit, this)
            SerializableBundleSerializer.putSerializable(client, this)
        }
    }

    override fun attachView(view: ClientContract.View, savedState: Bundle?) {

        this.view = view

        // Only fields still null are filled from savedState, so values set earlier (for example by
        // onRestore) win.
        if (service == null) {
            service = SerializableBundleSerializer.getSerializable(savedState, ACService::class.java)
        }

        if (client == null) {
            client = SerializableBundleSerializer.getSerializable(savedState, ACClient::class.java)
        }

        if (visit == null) {
            visit = SerializableBundleSerializer.getSerializable(savedState, ACVisit::class.java)
        }

        // Progress is hidden on every attach, whether or not state was found.
        this.view?.hideProgress()
    }

    /**
     * Unlike attachView, this overwrites all three fields, setting them to null when savedState
     * lacks a value.
     */
    override fun onRestore(savedState: Bundle) {
        service = SerializableBundleSerializer.getSerializable(savedState, ACService::class.java)
        client = SerializableBundleSerializer.getSerializable(savedState, ACClient::class.java)
        visit = SerializableBundleSerializer.getSerializable(savedState, ACVisit::class.java)
    }

    /**
     * After this the presenter holds no model, so the next attachView must get it from savedState
     * or from an earlier onRestore.
     */
    override fun detachView() {
        super.detachView()
        view = null
        visit = null
        client = null
        service = null
    }

    override fun onSave(savedState: Bundle) {
        SerializableBundleSerializer.putSerializable(service, savedState)
        SerializableBundleSerializer.putSerializable(client, savedState)
        SerializableBundleSerializer.putSerializable(visit, savedState)
    }

    override fun start() {
        // Local copy so the null check holds for the uses below.
        val client = client
        if (client != null) {
            getUserContext().settings.setClientId(client.id)
            NewRelicTracker.setClientId(client.id.toInt())
        }

    }

    override fun onResume() {
        if (service == null) {
            view?.showFragment(R.string.error_service_not_found)
        }
    }

    /**
     * Shows the patient-not-found fragment when no client is held at release time.
     */
    override fun release() {
        if (client == null) {
            view?.showFragment(R.string.error_patient_not_found)
        }
    }

    fun loadVisit() {
        val id = visit?.id
        if (id != null) {
            // The load is asynchronous. The reloaded visit is only stored, not pushed to the view,
            // and failures go to showError while a view is attached.
            visitDataSource.loadById(id, object : ResultCallback<ACVisit> {
                override fun error(e: Throwable) {
                    view?.showError(e)
                }

                override fun onResult(holder: ValueHolder<ACVisit>) {
                    visit = holder.value
                }
            })
        }

    }
}
