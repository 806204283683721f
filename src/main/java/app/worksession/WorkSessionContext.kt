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

/**
 * Shared work session state; the getters that take an int are scoped to one service visit.
 */
interface WorkSessionContext {
    fun getSyncQueue(): LocalWorkSessionDataSource
    fun getWorkSessionManager(): WorkSessionManager

    fun getSessionSettings(): LocationListener
    fun getAppointmentRepository(): BroadcastSender
    fun getPreferences(): VirtualVisitApi
    fun getClockInOutNotificationConfig(): ClockInOutNotificationConfig?
    fun isLocationRequired(): Boolean
    fun getLocationState(): WorkSessionApi
    fun getSessionRepository(serviceVisitId: Int): VisitGoalDao
    fun getCareplanRepository(serviceVisitId: Int): VisitInterventionsRequest
    fun getCareplanService(serviceVisitId: Int): VisitGoalsRequest
    fun getAnalyticsService(serviceVisitId: Int): VisitInterventionDao
    fun getTimeProvider(): ConnectionManager

    fun isOffline(): Boolean
    fun isConcurrentEnabled(): Boolean
    fun isEnabled(): Boolean
    fun isClockedIn(): Boolean

    fun getCurrentUserId(): String

    /**
     * The device's current location, or null when none is known.
     */
    suspend fun getLocation(): Location?
}
