/*
 * Work-session code reaches storage, network APIs, location and visit feature flags through this
 * single interface. The methods that take a serviceVisitId return an object for that one visit.
 */
package app.worksession

import android.location.Location

import app.careplan.validation.VisitGoalDao
import app.careplan.validation.VisitInterventionDao
import broadcast.BroadcastSender
import worksession.LocalWorkSessionDataSource
import app.forms.VirtualVisitApi
import app.forms.WorkSessionApi
import connection.ConnectionManager

import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig

import device.LocationListener

interface WorkSessionContext {
    fun getLocalWorkSessionDataSource(): LocalWorkSessionDataSource
    fun getWorkSessionManager(): WorkSessionManager

    fun getNotificationHelper(): LocationListener
    fun getBroadcastSender(): BroadcastSender
    fun getVirtualVisitApi(): VirtualVisitApi
    /**
     * Null is a valid result, meaning there is no notification config.
     */
    fun getClockInOutNotificationConfig(): ClockInOutNotificationConfig?
    fun shouldDisplayGoals(): Boolean
    fun getWorkSessionApi(): WorkSessionApi
    fun getVisitGoalDao(serviceVisitId: Int): VisitGoalDao
    fun getVisitInterventionsRequest(serviceVisitId: Int): VisitInterventionsRequest
    fun getVisitGoalsRequest(serviceVisitId: Int): VisitGoalsRequest
    fun getVisitInterventionDao(serviceVisitId: Int): VisitInterventionDao
    fun getConnectionManager(): ConnectionManager

    fun isOffline(): Boolean
    fun shouldDisplayInterventions(): Boolean
    fun isSyncDisabled(): Boolean
    fun isVisitSignaturesEnabled(): Boolean

    fun getLocationClientType(): String

    /**
     * The device's current location, or null when none is known.
     */
    suspend fun getLocation(): Location?
}
