/*
 * Implements WorkSessionContext by pulling the application-wide component and the per-user session
 * component from ApplicationServices. Both components, and the values read from them, sit behind
 * Kotlin lazy delegates, so each is fetched on first use and then reused. Those values are the
 * version used as visitCount, the permissions, the user config and the API client used as
 * database. Most getters build a new object on every call from these cached values, a fresh
 * ApplicationServices.adapterParams() and httpTag.
 */
package app.factory

import android.content.Context
import android.location.Location
import broadcast.BroadcastSender
import app.careplan.validation.VisitGoalDao
import app.careplan.validation.VisitInterventionDao
import signatures.SignatureFactory
import connection.ConnectionManager
import connection.ConnectionManagerImpl
import app.db2.ACDbHelper
import app.di12.AppComponent
import app.di12.ViewInjector
import app.forms.VirtualVisitApi
import app.forms.WorkSessionApi
import app.http.HttpRequestAdapter
import app.services.ApplicationServices
import worksession.LocalWorkSessionDataSource
import app.worksession.WorkSessionContext
import app.worksession.WorkSessionManager
import app.worksession.WorkSessionNotificationHelper
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitInterventionsRequest
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig
import device.LocationListener
import location.GeofenceManager

open class BaseServiceFactory(
    val context: Context
) : WorkSessionContext {

    /**
     * Default lazy is synchronized, so the component is fetched only once even under concurrent
     * first reads, and not before some getter needs it.
     */
    private val serviceComponentLazy = lazy {
        ApplicationServices.getAppComponent()
    }
    /**
     * Reading any of the user-derived lazies below first forces this one, since each of them goes
     * through userComponent.
     */
    private val userComponentLazy = lazy {
        ApplicationServices.getSessionComponent()
    }
    /**
     * Caches userComponent.getVersion() at first read; later changes in the session component are
     * not seen by this factory.
     */
    private val visitCountLazy = lazy {
        userComponent.getVersion()
    }
    private val permissionsLazy = lazy {
        userComponent.userContext().permissions
    }
    private val userConfigLazy = lazy {
        userComponent.getUserConfig()
    }
    private val databaseLazy = lazy {
        serviceComponent.getApiClient()
    }
    /**
     * Computed eagerly in the constructor, unlike the lazies, and shared by every request and API
     * object built here.
     */
    protected val httpTag = HttpRequestAdapter.describeObject(context)

    override fun isSyncDisabled(): Boolean = serviceComponent.getSessionManager().isSyncDisabled()

    override fun isVisitSignaturesEnabled(): Boolean = userPermissions.hasFeature("VisitSignaturesFeature")

    override fun getWorkSessionManager(): WorkSessionManager = userComponent.getFormSettings()

    override fun shouldDisplayInterventions(): Boolean = currentUserConfig.carePlanConfig.displayInterventions

    /**
     * Builds a new DAO per call, bound to the given deviceId and the shared database.
     */
    override fun getVisitGoalDao(deviceId: Int): VisitGoalDao = VisitGoalDao(
        deviceId,
        database
    )

    override fun getNotificationHelper(): LocationListener
            = WorkSessionNotificationHelper(context).apply {
                setGeofenceManager(GeofenceManager(context))
            }

    /**
     * Returns the location client's last known position, or null when there is none; being
     * suspend, it must run in a coroutine.
     */
    override suspend fun getLocation(): Location? = serviceComponent.getLocationClient().getLastLocation()

    override fun getConnectionManager(): ConnectionManager = ConnectionManagerImpl(
        serviceComponent.getSessionManager(),
        SignatureFactory(ApplicationServices.adapterParams())
    )

    override fun getVisitInterventionsRequest(
        deviceId: Int
    ): VisitInterventionsRequest = VisitInterventionsRequest(
        deviceId,
        ApplicationServices.adapterParams(),
        httpTag,
        true
    )

    override fun isOffline(): Boolean = serviceComponent.getSessionManager().isOffline()

    override fun shouldDisplayGoals(): Boolean = currentUserConfig.carePlanConfig.displayGoals

    override fun getBroadcastSender(): BroadcastSender = serviceComponent.getBroadcastSender()

    /**
     * Calls getUserConfig() on each call instead of using the cached currentUserConfig.
     */
    override fun getClockInOutNotificationConfig(): ClockInOutNotificationConfig
            = userComponent.getUserConfig().clockInOutNotificationConfig

    override fun getLocationClientType() = serviceComponent.getLocationClient().type

    override fun getVisitGoalsRequest(
        deviceId: Int
    ): VisitGoalsRequest = VisitGoalsRequest(
        deviceId,
        ApplicationServices.adapterParams(),
        httpTag,
        true
    )

    override fun getVisitInterventionDao(
        deviceId: Int
    ): VisitInterventionDao = VisitInterventionDao(
        deviceId,
        database
    )

    override fun getLocalWorkSessionDataSource(): LocalWorkSessionDataSource
            = LocalWorkSessionDataSource(database, visitCount)

    override fun getVirtualVisitApi(): VirtualVisitApi = VirtualVisitApi(
        ApplicationServices.adapterParams(),
        httpTag
    )

    override fun getWorkSessionApi(): WorkSessionApi = WorkSessionApi(
        ApplicationServices.adapterParams(),
        visitCount,
        httpTag
    )

    protected val serviceComponent: AppComponent
        get() = serviceComponentLazy.value

    protected val userComponent: ViewInjector
        get() = userComponentLazy.value

    protected val visitCount: Int get() = visitCountLazy.value

    protected val userPermissions: ACUserPermissions
        get() = permissionsLazy.value

    protected val currentUserConfig: ACUserConfig
        get() = userConfigLazy.value

    protected val database: ACDbHelper
        get() = databaseLazy.value

}
