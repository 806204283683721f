/*
 * Sets up the app's monitoring and analytics. initialize creates a NewRelicLogger and registers it
 * with LoggerHolder together with AppMonitorConfig, and start then launches that logger.
 * initialize must therefore run first. The setters pass the host name and user id on to
 * NewRelicTracker and AnalyticsHelper.
 */
package app.service.inject

import android.app.Application
import android.content.Context
import analytics.AnalyticsHelper
import analytics2.NewRelicLogger
import analytics2.NewRelicTracker
import app.config3.AppConfig
import app.services.ApplicationServices
import com.draderen.careworkerapp.ACApplication
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartPrivacyException
import com.draderen.core.exceptions.ACFileReadException
import com.draderen.core.exceptions.ACFileWriteException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpAuthException
import com.draderen.httpclient.exception.HttpConnectionException
import com.draderen.httpclient.exception.HttpTimeoutException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import logging2.LoggerHolder
import device.OfflineAccess
import privacy.JsonFormatter
import privacy.JsonRedactor

object AppMonitor {
    /**
     * Null until initialize runs, and each later initialize replaces it with a fresh logger.
     */
    private var client: NewRelicLogger? = null

    fun setHostName(hostName: String) {
        NewRelicTracker.setHostName(hostName)
    }

    fun setLogLevel(userId: Int) {
        NewRelicTracker.setUserId(userId)
        AnalyticsHelper.setUserId(userId)
    }

    fun initialize(application: Application, enableLogger: Boolean) {
        client = NewRelicLogger()
        LoggerHolder.initialize(application, enableLogger, client!!, AppMonitorConfig)
        // PendoHelper is set up only when logging is enabled, but the logger is registered with
        // LoggerHolder either way.
        if (enableLogger) {
            PendoHelper.setup(application)
        }
    }

    fun start(appContext: Context, useBuildLog: Boolean) {
        // This is a safe call, so if initialize has not run there is no logger and this does
        // nothing.
        client?.start(appContext, useBuildLog)
    }

    object AppMonitorConfig: AppConfig {
        /**
         * Each getter reads from ApplicationServices at call time instead of caching, so the
         * values follow the current app and session state.
         */
        override fun getContext(): Context = ApplicationServices.getAppComponent().getAppContext()
        override fun getClientId(): String = ApplicationServices.getAppComponent().getDeviceSettings().getHostName()
        override fun getClientSecret(): String = ApplicationServices.getSessionComponent().getUser().id.toString()
        /**
         * Returns the id of the client the user is working with, which may be null.
         */
        override fun getTimeOut(): Int? = ApplicationServices.getAppComponent().getUserSettings().clientId
        override fun getTokenStore(): JsonFormatter = JsonRedactor()
        /**
         * Unlike the other getters, this reaches the session manager through
         * ACApplication.instance.
         */
        override fun getHttpClient(): OfflineAccess = ACApplication.instance.appComponent.getSessionManager()
        override fun getExceptionsToBeBlocked(): Set<Class<out Exception>> {
            // The list is mutable so the flag check below can drop an entry. It holds nine types
            // by default and eight when the flag is on.
            val ignoredExceptions = mutableListOf(
                ACFileReadException::class.java,
                ACFileWriteException::class.java,
                ACSessionStartPrivacyException::class.java,
                HttpAuthException::class.java,
                HttpConnectionException::class.java,
                ConnectException::class.java,
                HttpTimeoutException::class.java,
                SocketTimeoutException::class.java,
                UnknownHostException::class.java
            )
            // Auth failures are no longer filtered out while this flag is on
            if (FeatureFlag2.ADD_REQUEST_ID_TO_ERROR.isEnabled()) {
                ignoredExceptions.remove(HttpAuthException::class.java)
            }
            // A new set is built on each call, so a change to the flag takes effect the next time
            // this is read.
            return ignoredExceptions.toSet()
        }
    }
}
