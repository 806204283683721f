/*
 * Builds the app's object graph by hand. Each method constructs one collaborator from the
 * arguments it is given and often returns it as an interface. The chain starts at the database
 * helper: its session setting yields the stored key pair for the credentials. Those credentials,
 * the connection helper and the user settings form the RequestContext that many remote adapters
 * and repositories take. Most remote adapters also get a tag that
 * HttpRequestAdapter.describeObject derives from a context. The class holds no fields, so the
 * caller decides which results are shared and must build each input before the objects that need
 * it.
 */
package app.di13

import android.content.Context
import analytics.AnalyticsEventTracker
import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import app.auth2.Credentials
import app.careplan.data.CarePlanLocalDataSource
import app.careplan.data.CarePlanLocalStore
import app.careplan.data.CarePlanRemoteDataSource
import app.careplan.data.CarePlanRemoteStore
import app.careplan.data.CarePlanRepository
import app.careplan.data.CarePlanRepositoryImpl
import app.careplan.data.SessionSync
import app.careplan.data.WorkSessionSaverImpl
import app.careplan.validation.VisitSignatureDao
import careplan2.VisitSignatureService
import app.client.ClientAdapter
import signatures.SignatureFactory
import network.ConnectionHelper
import connection.ConnectionManager
import connection.ConnectionManagerImpl
import datasource.DataSourceFactory
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.dialog2.ErrorDialogs
import app.error.AuthConfig
import errorhandling.AppExecutors
import app.forms.VirtualVisitApi
import app.forms.VirtualVisitApi2
import app.forms.WorkSessionApi
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.httperror.ErrorHandlerFactory
import location.GeofenceManager
import app.location.VisitNoteManager
import app.scheduler.adapter.ACServiceAdapter as ServiceAdapter
import app.scheduler.adapter.VisitDataAdapter
import app.scheduler.adapter.VisitQuery
import app.upload.UploadDispatcher
import upload.db.UploadDao
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import app.visit2.ClockInController
import app.visit2.ClockInHelperImpl
import app.visit2.ClockInStateFactory
import app.visit2.ClockInWarningDialog
import app.visit2.ClockStatusProvider
import app.visit2.VisitConflictHandler
import app.visit2.WorkSessionController
import app.visit2.WorkSessionRepository
import app.worksession.WorkSessionNotificationHelper
import worksession.LocalWorkSessionDataSource
import app.worksession2.VisitSynchronizer
import app.worksession2.WorkSessionHelperImpl
import adapter.ClinicalAdapter
import adapter.ClinicalDocumentQuery
import broadcast.BroadcastSender
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import com.google.android.gms.location.LocationServices
import device.LocationListener
import device.LocationTracker
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider
import proximity.WorkSessionProximityValidator

/**
 * The class is open but none of its methods are, so a subclass can add factories yet cannot
 * override these.
 */
open class AppModule2 {
    /**
     * Reads the host from device settings and the key pair from the stored session user. When no
     * user is stored, loadSetting yields null and both keys reach Credentials as null.
     */
    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        val publicKey = user?.publicKey
        val privateKey = user?.privateKey
        return Credentials(hostName, publicKey, privateKey)
    }

    /**
     * Returns the AnalyticsHelper object itself, so every call yields the same instance.
     */
    fun createAnalyticsHelper(): AnalyticsSink {
        return AnalyticsHelper
    }

    /**
     * Wraps the inputs in a SessionProvider built on the application context. The constructor
     * takes userSettings before dbHelper and logger last, which differs from this method's
     * parameter order.
     */
    fun createHttpParams(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings,
    ): RequestContext {
        return SessionProvider(
            context.applicationContext,
            httpConfig,
            connectionHelper,
            userSettings,
            dbHelper,
            logger
        )
    }

    fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    /**
     * Hands the validator the application context rather than the context it was given.
     */
    fun createProximityValidator(context: Context) : IACWorkSessionProximityValidator {
        val validator = WorkSessionProximityValidator(context.applicationContext)
        return validator
    }

    fun createDbAdapter(dbHelper: ACDbHelper): UploadDao {
        return UploadDao(dbHelper)
    }

    fun createLocalDataSource(dbHelper: ACDbHelper): CarePlanLocalStore {
        return CarePlanLocalDataSource(dbHelper)
    }

    /**
     * The session user is stored as a setting under the "setting_api_session" key;
     * createHttpConfig reads the key pair back from it through loadSetting.
     */
    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        val userAdapter: SettingRepository<ACUser> =
            SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
        return userAdapter
    }

    /**
     * Builds the connection helper over the application context and user settings but exposes it
     * only as OfflineAccess.
     */
    fun createConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        val connectionHelper = ConnectionHelper(context.applicationContext, userSettings)
        return connectionHelper
    }

    fun createErrorHandler(): AppExecutors {
        return ErrorHandlerFactory.getInstance()
    }

    /**
     * ServiceAdapter is an import alias for ACServiceAdapter. A null params is passed through as
     * is, and the tag comes from describeObject on the application context.
     */
    fun createServiceAdapter(context: Context, params: RequestContext?): ServiceAdapter {
        return ServiceAdapter(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * The user id is read from the repository once, when this method runs, and passed to
     * WorkSessionApi as a value.
     */
    fun createRemoteWorkSessionDataSource(
        context: Context,
        params: RequestContext,
        userConfigurationRepository: UserConfigRepository
    ): WorkSessionApi {
        return WorkSessionApi(
            params,
            userConfigurationRepository.id,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    fun createVirtualVisitAdapter(context: Context, params: RequestContext): VirtualVisitApi {
        return VirtualVisitApi(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    /**
     * Declared to return VirtualVisitApi2 but builds a VirtualVisitApi, which must therefore
     * implement that type. Unlike createVirtualVisitAdapter, it describes the context as given,
     * not its application context.
     */
    fun createVirtualVisitDataSource(
        context: Context,
        params: RequestContext
    ): VirtualVisitApi2 {
        return VirtualVisitApi(
            params,
            HttpRequestAdapter.describeObject(context)
        )
    }

    /**
     * This and createVisitDataSource both construct a VisitDataAdapter. This one exposes the
     * concrete class, the other only the VisitQuery view, and each call makes a separate instance.
     */
    fun createVisitDataAdapter(context: Context, params: RequestContext): VisitDataAdapter {
        return VisitDataAdapter(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    fun createVisitDataSource(context: Context, params: RequestContext): VisitQuery {
        return VisitDataAdapter(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    /**
     * As in createServiceAdapter, params may be null and is forwarded unchanged.
     */
    fun createClientAdapter(context: Context, params: RequestContext?): ClientAdapter {
        return ClientAdapter(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * Takes params before context, the reverse of the other remote factories. The class token
     * fixes ACRiskDocument as the document type the adapter handles.
     */
    fun createRiskDocumentDataSource(
        params: RequestContext,
        context: Context
    ): ClinicalDocumentQuery<ACRiskDocument> {
        return ClinicalAdapter(
            params,
            ACRiskDocument::class.java,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    /**
     * The user id is read from the repository when this method runs, so the data source receives
     * that value.
     */
    fun createLocalWorkSessionDataSource(
        dbHelper: ACDbHelper,
        userConfigurationRepository: UserConfigRepository
    ): LocalWorkSessionDataSource {
        val userId = userConfigurationRepository.id
        return LocalWorkSessionDataSource(dbHelper, userId)
    }

    fun createUserConfigurationRepository(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    /**
     * Assembles the care plan repository from params, the database helper, the store from
     * createRemoteDataSource and the store from createLocalDataSource.
     */
    fun createSignatureRepository(
        params: RequestContext,
        dbHelper: ACDbHelper,
        remoteDataSource: CarePlanRemoteStore,
        localDataSource: CarePlanLocalStore
    ): CarePlanRepository {
        return CarePlanRepositoryImpl(params, dbHelper, remoteDataSource, localDataSource)
    }

    /**
     * Forwards all sixteen arguments to WorkSessionController in the same order. It needs the
     * concrete ConnectionHelper, VirtualVisitApi and VisitDataAdapter types, so the OfflineAccess
     * returned by createConnectionHelper cannot be passed straight in. carePlanRepository may be
     * null.
     */
    fun createVisitCompleteManager(
        connectionHelper: ConnectionHelper,
        broadcastManager: BroadcastSender,
        dialogHelper: ErrorDialogs,
        localWorkSessionDataSource: LocalWorkSessionDataSource,
        remoteWorkSessionDataSource: WorkSessionApi,
        carePlanRepository: CarePlanRepository?,
        visitSignatureDataSource: VisitSignatureService,
        workSessionCompleteValidator: SessionSync,
        notificationHelper: LocationListener,
        userConfigurationRepository: UserConfigRepository,
        workSessionProximityValidator: IACWorkSessionProximityValidator,
        virtualVisitAdapter: VirtualVisitApi,
        visitDataAdapter: VisitDataAdapter,
        analyticsEventTracker: AnalyticsEventTracker,
        dbAdapter: UploadDao,
        deviceSettings: ACDeviceSettings,
    ): ClockInController {
        return WorkSessionController(
            connectionHelper,
            broadcastManager,
            dialogHelper,
            localWorkSessionDataSource,
            remoteWorkSessionDataSource,
            carePlanRepository,
            visitSignatureDataSource,
            workSessionCompleteValidator,
            notificationHelper,
            userConfigurationRepository,
            workSessionProximityValidator,
            virtualVisitAdapter,
            visitDataAdapter,
            analyticsEventTracker,
            dbAdapter,
            deviceSettings
        )
    }

    /**
     * Builds the remote half of the care plan repository; createSignatureRepository takes its
     * result as remoteDataSource.
     */
    fun createRemoteDataSource(
        context: Context,
        params: RequestContext
    ): CarePlanRemoteStore {
        return CarePlanRemoteDataSource(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    /**
     * Combines the local work sessions, the client and service adapters and the user repository
     * into a WorkSessionHelperImpl, exposed as VisitSynchronizer.
     */
    fun createWorkSessionRepository(
        localWorkSessionAdapter: LocalWorkSessionDataSource,
        clientAdapter: ClientAdapter,
        serviceAdapter: ServiceAdapter,
        userConfigurationRepository: UserConfigRepository
    ): VisitSynchronizer {
        return WorkSessionHelperImpl(
            localWorkSessionAdapter,
            clientAdapter,
            serviceAdapter,
            userConfigurationRepository
        )
    }

    /**
     * Returns a shared analytics object, the same instance on every call. It is separate from the
     * AnalyticsHelper returned by createAnalyticsHelper.
     */
    fun createAnalyticsEventTracker(): AnalyticsEventTracker {
        return PendoHelper
    }

    fun createVisitSignatureFactory(params: RequestContext): DataSourceFactory<VisitSignature, VisitSignatureService> {
        return SignatureFactory(params)
    }

    /**
     * Combines the OfflineAccess helper with a factory typed for VisitSignature and
     * VisitSignatureService. The result is what createWorkSessionManager expects as
     * visitSignatureRepository.
     */
    fun createVisitSignatureRepository(
        helper: OfflineAccess,
        factory: DataSourceFactory<VisitSignature, VisitSignatureService>
    ): ConnectionManager {
        return ConnectionManagerImpl(helper, factory)
    }

    /**
     * ErrorDialogs receives the context as passed, not its application context.
     */
    fun createDialogHelper(context: Context): ErrorDialogs {
        val dialogHelper = ErrorDialogs(context)
        return dialogHelper
    }

    /**
     * Builds a local signature store over the database; createWorkSessionCompleteValidator and
     * createVisitCompleteManager both take it.
     */
    fun createVisitSignatureDataSource(dbHelper: ACDbHelper): VisitSignatureService {
        val visitSignatureAdapter = VisitSignatureDao(dbHelper)
        return visitSignatureAdapter
    }

    /**
     * Wraps the visit query and the AppExecutors from createErrorHandler in a
     * VisitConflictHandler, exposed as ClockInWarningDialog.
     */
    fun createVisitLoader(
        visitDataSource: VisitQuery,
        errorHandler: AppExecutors
    ): ClockInWarningDialog {
        val visitLoader = VisitConflictHandler(
            visitDataSource,
            errorHandler
        )
        return visitLoader
    }

    /**
     * Builds the saver from the database, the local signature store and the user repository;
     * createVisitCompleteManager takes it as workSessionCompleteValidator.
     */
    fun createWorkSessionCompleteValidator(
        dbHelper: ACDbHelper,
        visitSignatureDataSource: VisitSignatureService,
        userConfigurationRepository: UserConfigRepository
    ): SessionSync {
        return WorkSessionSaverImpl(
            dbHelper,
            visitSignatureDataSource,
            userConfigurationRepository
        )
    }

    /**
     * Builds the geofencing client and a private SharedPreferences file named "GeofenceIdPrefs"
     * from the given context and hands both to GeofenceManager. Calling this twice gives two
     * managers over the same preferences file.
     */
    fun createGeofenceManager(context: Context): LocationTracker {
        val client = LocationServices.getGeofencingClient(context)
        val sharedPreferences = context.getSharedPreferences("GeofenceIdPrefs", Context.MODE_PRIVATE)
        return GeofenceManager(context, client, sharedPreferences)
    }

    /**
     * Builds a ClockStatusProvider from the connection helper, which it needs only as
     * OfflineAccess, plus the local work sessions and the user repository.
     */
    fun createWorkSessionDataManager(
        connectionHelper: OfflineAccess,
        localWorkSessionDataSource: LocalWorkSessionDataSource,
        userConfigurationRepository: UserConfigRepository,
    ): ClockInStateFactory {

        return ClockStatusProvider(
            connectionHelper,
            localWorkSessionDataSource,
            userConfigurationRepository
        )
    }

    /**
     * The geofence manager is attached by setter after construction, so it must first be built
     * with createGeofenceManager. The helper itself gets the application context.
     */
    fun createNotificationHelper(context: Context, geofenceManager: LocationTracker): LocationListener {
        val helper = WorkSessionNotificationHelper(context.applicationContext)
        helper.setGeofenceManager(geofenceManager)

        return helper
    }

        /**
         * Forwards ten arguments in order to ClockInHelperImpl. Unlike createVisitCompleteManager,
         * it takes the ConnectionManager from createVisitSignatureRepository and the geofence
         * tracker, and no dialog, analytics or upload collaborators. The annotation silences the
         * long-parameter-list lint rule.
         */
        @Suppress("LongParameterList")
    fun createWorkSessionManager(
        connectionHelper: ConnectionHelper,
        broadcastManager: BroadcastSender,
        localWorkSessionDataSource: LocalWorkSessionDataSource,
        remoteWorkSessionDataSource: WorkSessionApi,
        carePlanRepository: CarePlanRepository?,
        visitSignatureRepository: ConnectionManager,
        notificationHelper: LocationListener,
        userConfigurationRepository: UserConfigRepository,
        workSessionProximityValidator: IACWorkSessionProximityValidator,
        geofenceManager: LocationTracker,

        ): WorkSessionRepository {
        return ClockInHelperImpl(
            connectionHelper,
            broadcastManager,
            localWorkSessionDataSource,
            remoteWorkSessionDataSource,
            carePlanRepository,
            visitSignatureRepository,
            notificationHelper,
            userConfigurationRepository,
            workSessionProximityValidator,
            geofenceManager
        )
    }

    /**
     * Returns the result of UploadDispatcher.getInstance; createUploadManager takes it.
     */
    fun createUploadHelper(): UploadDispatcher {
        return UploadDispatcher.getInstance()
    }

    /**
     * Uses the application context, whereas the ServiceModule version passes its context
     * unchanged.
     */
    fun createDatabaseHelper(context: Context) : ACDbHelper {
        val dbHelper = ACDbHelper.getInstance(context.applicationContext)
        return dbHelper
    }

    /**
     * The argument order flips here: VisitNoteManager takes the dispatcher first, then the user
     * settings.
     */
    fun createUploadManager(
        userSettings: ACUserSettings,
        uploadHelper: UploadDispatcher
    ) : VisitNoteManager {
        val manager = VisitNoteManager(uploadHelper, userSettings)
        return manager
    }


}
