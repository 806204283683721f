/*
 * Collects tracked events in a queue and flushes it from sendPending, which trackEvent,
 * startSession and setTracking(false) each call. A flush needs startSession to have run, a visitor
 * id and the online state, so events tracked earlier wait in the queue. Each flushed event is
 * logged with its own properties, merged with the visitor attributes from the last logEvent and
 * with the session's visitor, account and region.
 */
package com.draderen.careworkerapp.analytics.pendo

import analytics.AnalyticsEventTracker
import analytics.AnalyticsSink
import analytics.TrackedEvent
import android.app.Application
import logging2.LoggerHolder

/**
 * The app's event tracker. Events are held while no session has started or the device is
 * offline, and go out with the session's visitor and account once both hold. Going out means
 * being written to the app logger with their properties; no analytics service is reached.
 */
object PendoHelper : AnalyticsSink, AnalyticsEventTracker {

    private val TAG = PendoHelper::class.java.simpleName
    private const val PERMISSION_DIALOG_DISMISSED = "permission_dialog_dismissed"

    @Transient
    private var application: Application? = null
    private var debugMode = false
    private var hostName: String? = null
    private var visitorId: Int? = null
    private var region: String? = null
    private var isOffline = false
    private var sessionStarted = false
    /**
     * Event names listed here are dropped when tracked and are never queued.
     */
    private var filters: List<String> = emptyList()
    private val visitorData = mutableMapOf<String, String>()
    /**
     * Every read and write of the queue goes through synchronized(pending).
     */
    private val pending = mutableListOf<Pair<String, Map<String, String>>>()

    fun setup(application: Application) {
        this.application = application
    }

    override fun init(application: Application, debug: Boolean, key: String) {
        this.application = application
        debugMode = debug
        // The key is kept as the account name until startSession replaces it.
        hostName = key
    }

    /** Starts the session of this user (visitor) on this server (account); held events go out. */
    fun startSession(userId: Int, hostName: String?, region: String?) {
        visitorId = userId
        this.hostName = hostName
        this.region = region
        sessionStarted = true
        sendPending()
    }

    /**
     * Sets the visitor without flushing; queued events still wait for startSession.
     */
    fun setUserId(userId: Int) {
        visitorId = userId
    }

    override fun setTracking(isOffline: Boolean) {
        this.isOffline = isOffline
        if (!isOffline) sendPending()
    }

    override fun setFilters(events: List<String>) {
        filters = events.toList()
    }

    override fun logEvent(
        externalId: Int?,
        userId: Int,
        userEmail: String,
        userFullName: String,
        userRole: String?,
        permissions: List<String>,
        applicationName: String?,
        providerName: String?,
        extras: Map<String, String>?
    ) {
        visitorId = userId
        // Each call replaces all visitor attributes. A null optional field leaves its key out, and
        // extras go in last, so they override same-named keys such as email.
        visitorData.clear()
        externalId?.let { visitorData["externalId"] = it.toString() }
        visitorData["email"] = userEmail
        visitorData["fullName"] = userFullName
        userRole?.let { visitorData["role"] = it }
        visitorData["permissions"] = permissions.joinToString()
        applicationName?.let { visitorData["serverName"] = it }
        providerName?.let { visitorData["region"] = it }
        extras?.let { visitorData.putAll(it) }
    }

    override fun trackEvent(eventType: String, extras: Map<String, String>?) {
        if (eventType in filters) return
        synchronized(pending) { pending.add(eventType to extras.orEmpty()) }
        sendPending()
    }

    override fun track(event: TrackedEvent) {
        trackEvent(event.event, event.extra.mapValues { it.value.toString() })
    }

    fun trackEvent(event: NotificationPermissionEvent) {
        track(event)
    }

    fun trackPermissionDialogDismissed() {
        trackEvent(PERMISSION_DIALOG_DISMISSED, null)
    }

    override fun sendPending() {
        if (!sessionStarted) return
        val visitor = visitorId ?: return
        if (isOffline) return
        // The queue is copied and cleared under the lock, so events queued while logging wait for
        // the next flush and no entry is sent twice.
        val events = synchronized(pending) { pending.toList().also { pending.clear() } }
        // Later maps win on equal keys. With an event property region "x", a logEvent region "EU"
        // and a null session region, the logged region is the empty string.
        events.forEach { (name, properties) ->
            val attributes = properties + visitorData + mapOf(
                "visitorId" to visitor.toString(),
                "accountId" to hostName.orEmpty(),
                "region" to region.orEmpty()
            )
            LoggerHolder.logger.info(TAG, name, attributes)
        }
    }
}
