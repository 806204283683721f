/*
 * Acts as the Dagger module that builds this component's object graph: HTTP adapters,
 * repositories, database helpers, and auth and biometric services. Most data flows through
 * RequestContext, which is a SessionProvider built from the context, logger, AuthConfig,
 * OfflineAccess, ACDbHelper and user settings. AuthConfig itself comes from the ACUser stored
 * through SettingRepository plus the device host name. Most network adapters take that
 * RequestContext plus a tag from HttpRequestAdapter.describeObject(applicationContext).
 * Repositories then combine these adapters with local database sources, and SessionStartHelper
 * gathers the largest set of them. None of the provider methods carry a scope annotation, so
 * Dagger calls the provider again for every injection point.
 */
package app.di4

import android.content.Context

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

import com.draderen.core.util.Initializer
import com.draderen.core.util.TrueTimeSync

import adapter.MedicationSettingsAdapter
import adapter.MedicationSettingsQuery
import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import androidx.biometric.BiometricManager
import app.api2.ClinicalApiClient
import auth.AuthStateStore
import app.auth.UserAuthRepository
import app.auth.UserRepositoryImpl
import app.auth2.Credentials
import app.callbacks.ResponseCallback
import app.careplan.data.CarePlanLocalDataSource
import app.careplan.data.CarePlanLocalStore
import app.careplan.data.CarePlanRemoteDataSource
import app.careplan.data.CarePlanRemoteStore
import app.careplan.data.CarePlanRepository
import app.careplan.data.CarePlanRepositoryImpl
import app.careplan.session.WorkSessionRepositoryImpl
import app.client.ClientAdapter
import app.config.ConfigDataAdapter
import app.data.UserDataAdapter
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.employee.api.AuthService
import app.employee.api.FeatureService
import app.error.AuthConfig
import app.form.local.FormRepository
import app.form.local.SubmissionRepository
import app.form.remote.FormListRequest
import app.forms.WorkSessionApi
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.notifications2.DeviceTokenApi
import app.notifications2.DeviceTokenSerializer
import app.velnonor.VelnonorApi
import app.scheduler.adapter.ACServiceAdapter as ServiceAdapter
import app.session.data.VisitDataSource
import app.session.data.WorkSessionSyncManager
import app.user.config.UserConfigLoader
import app.user.config.UserFeatureLoader
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository as UserConfigRepositoryImpl
import biometric.BiometricAuthenticator
import biometric.BiometricCipherHelper
import biometric.BiometricRepositoryImpl
import careplan2.VisitSignatureService
import dagger.Module
import dagger.Provides
import network.ConnectionHelper
import app.session.SessionHandler
import datasource.DataSourceFactory
import data.source.DataSource
import device.OfflineAccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logging2.Logger
import logging2.LoggerProvider
import net.openid.appauth.AuthorizationService
import session.KeycloakAuthApi
import session.SessionStartHelper
import session.UserRepository
import signatures.SignatureFactory
import upload.db.UploadDao
import connection.ConnectionManager
import connection.ConnectionManagerImpl
import worksession.LocalWorkSessionDataSource

@Module
class ServiceModule {
    /**
     * Binds Initializer to a new TrueTimeSync each time it is requested.
     */
    @Provides
    fun provideClock(): Initializer {
        return TrueTimeSync()
    }

    /**
     * The DeviceTokenApi is exposed only as ResponseCallback, and provideSyncService receives it
     * as notificationAdapter. Its second argument is null rather than a describeObject tag.
     */
    @Provides
    fun provideNotificationAdapter(params: RequestContext): ResponseCallback {
        return DeviceTokenApi(params, null, DeviceTokenSerializer())
    }

    /**
     * Builds the AuthService that provideSessionAdapter wraps in UserAuthRepository.
     */
    @Provides
    fun provideUserAdapter(params: RequestContext, context: Context): AuthService {
        return AuthService(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * userConfigurationRepository.id is read once, when this provider runs. The WorkSessionApi
     * therefore holds whatever id the repository had at that moment.
     */
    @Provides
    fun provideRemoteWorkSessionAdapter(
        context: Context,
        params: RequestContext,
        userConfigurationRepository: UserConfigRepository,
    ): WorkSessionApi {
        return WorkSessionApi(params, userConfigurationRepository.id,  HttpRequestAdapter.describeObject(context.applicationContext))
    }

    @Provides
    fun provideVelnonorAdapter(context: Context, params: RequestContext): VelnonorApi {
        return VelnonorApi(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    @Provides
    fun provideDataAdapter(context: Context, params: RequestContext): ServiceAdapter {
        return ServiceAdapter(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * The constructor takes configAdapter before featureAdapter, which is the reverse of this
     * method's parameter order. Keep the call order as written when editing.
     */
    @Provides
    fun provideConfigAdapter(
        featureAdapter: FeatureService,
        configAdapter: ConfigDataAdapter,
        httpConfigAdapter: ClinicalApiClient,
    ): UserRepository {
        return UserRepositoryImpl(configAdapter, featureAdapter, httpConfigAdapter)
    }

    /**
     * Gathers twelve collaborators into the helper that runs session start. Most of them are
     * bindings from this module, such as VisitDataSource, ResponseCallback, ConfigDataAdapter,
     * AuthStateStore, UserDataAdapter and VelnonorApi.
     */
    @Provides
    fun provideSyncService(
        workSessionSyncManager: WorkSessionSyncManager,
        workSessionsRepository: VisitDataSource,
        notificationAdapter: ResponseCallback,
        fetchFeaturesUseCase: UserFeatureLoader,
        loginInitializer: SessionHandler,
        fetchConfigUseCase: UserConfigLoader,
        configDataAdapter: ConfigDataAdapter,
        authStateManager: AuthStateStore,
        userDataAdapter: UserDataAdapter,
        deviceSettings: ACDeviceSettings,
        velnonorAdapter: VelnonorApi,
        userSettings: ACUserSettings,
    ): SessionStartHelper {
        // All arguments are positional, so this order must follow the SessionStartHelper constructor.
        return SessionStartHelper(
            workSessionSyncManager,
            workSessionsRepository,
            notificationAdapter,
            fetchFeaturesUseCase,
            loginInitializer,
            fetchConfigUseCase,
            configDataAdapter,
            authStateManager,
            userDataAdapter,
            deviceSettings,
            velnonorAdapter,
            userSettings
        )
    }

    /**
     * Each injection point gets a fresh, empty ACUserConfig, because this provider has no scope.
     */
    @Provides
    fun provideUserConfig(): ACUserConfig {
        return ACUserConfig()
    }

    /**
     * UserConfigRepositoryImpl is the import alias for app.user.config2.UserRepository. Its id is
     * read by the work-session providers.
     */
    @Provides
    fun provideUserConfigurationRepository(params: RequestContext): UserConfigRepository {
        return UserConfigRepositoryImpl(params)
    }

    @Provides
    fun provideUserDataAdapter(params: RequestContext): UserDataAdapter {
        // Built with a null tag, unlike the adapters that use describeObject.
        return UserDataAdapter(params, null)
    }

    /**
     * The permissions are derived from the ACUserConfig passed in, which is one new instance from
     * provideUserConfig.
     */
    @Provides
    fun provideUserPermissions(
        userConfig: ACUserConfig,
    ): ACUserPermissions {
        return ACUserPermissions(userConfig)
    }

    /**
     * The factory is keyed on VisitSignature and VisitSignatureService.
     * provideVisitSignatureRepository takes it under that exact generic type, so the type
     * arguments must match for Dagger to resolve it.
     */
    @Provides
    fun provideVisitSignatureFactory(params: RequestContext): DataSourceFactory<VisitSignature, VisitSignatureService> {
        return SignatureFactory(params)
    }

    /**
     * Pairs the connectivity check (OfflineAccess) with the signature data-source factory. The
     * result is injected into the work-session repository as visitSignatureRepository.
     */
    @Provides
    fun provideVisitSignatureRepository(
        helper: OfflineAccess,
        factory: DataSourceFactory<VisitSignature, VisitSignatureService>,
    ): ConnectionManager {
        return ConnectionManagerImpl(helper, factory)
    }

    /**
     * Combines the care-plan repository, remote and local work-session sources, signatures, forms,
     * permissions and user configuration into the VisitDataSource. That VisitDataSource is
     * consumed by provideSyncService.
     */
    @Provides
    fun provideWorkSessionRepository(
        carePlanVisitRepository: CarePlanRepository,
        remoteWorkSessionAdapter: WorkSessionApi,
        visitSignatureRepository: ConnectionManager,
        workSessionDbAdapter: LocalWorkSessionDataSource,
        userPermissions: ACUserPermissions,
        form2Adapter: FormListRequest,
        form2DbAdapter: FormRepository,
        userSettings: ACUserSettings,
        userConfig: ACUserConfig,
        userConfigurationRepository: UserConfigRepository,
    ): VisitDataSource {
        return WorkSessionRepositoryImpl(
            carePlanVisitRepository,
            remoteWorkSessionAdapter,
            visitSignatureRepository,
            workSessionDbAdapter,
            userPermissions,
            form2Adapter,
            form2DbAdapter,
            userSettings,
            userConfig,
            userConfigurationRepository
        )
    }

    /**
     * Returns the AnalyticsHelper value itself rather than constructing a new sink.
     */
    @Provides
    fun provideLoggerSettings(): AnalyticsSink {
        return AnalyticsHelper
    }

    /**
     * Building RequestContext pulls in AuthConfig, which reads the stored ACUser through
     * SettingRepository. Every adapter that depends on RequestContext therefore triggers that
     * database read on creation. Note that the constructor takes dbHelper before logger.
     */
    @Provides
    fun provideRequestParams(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings,
    ): RequestContext {
        return SessionProvider(
            context,
            httpConfig,
            connectionHelper,
            userSettings,
            dbHelper, logger
        )
    }

    /**
     * Goes through AuthStateStore.getInstance instead of constructing the store here.
     */
    @Provides
    fun provideAuthStateManager(context: Context): AuthStateStore {
        return AuthStateStore.getInstance(context)
    }

    /**
     * Each injection creates a new AppAuth AuthorizationService. Such a service holds a browser
     * connection until its dispose() is called.
     */
    @Provides
    fun provideAppAuthService(context: Context): AuthorizationService {
        return AuthorizationService(context)
    }

    /**
     * BiometricManager.from reports whether biometric authentication is available on the device.
     */
    @Provides
    fun provideBiometricManager(context: Context): BiometricManager {
        return BiometricManager.from(context)
    }

    /**
     * Backs BiometricAuthenticator with the stored user configuration, device settings, auth state
     * and the cipher helper from provideCryptoEngine.
     */
    @Provides
    fun provideBiometricAuthenticator(
        userConfigurationRepository: UserConfigRepository,
        biometricManager: BiometricManager,
        deviceSettings: ACDeviceSettings,
        authStateManager: AuthStateStore,
        cryptoEngine: BiometricCipherHelper,
    ): BiometricAuthenticator {
        return BiometricRepositoryImpl(
            userConfigurationRepository,
            biometricManager,
            deviceSettings,
            authStateManager,
            cryptoEngine
        )
    }

    /**
     * The local care-plan store reads through the injected ACDbHelper.
     */
    @Provides
    fun provideLocalDataSource(dbHelper: ACDbHelper): CarePlanLocalStore {
        return CarePlanLocalDataSource(dbHelper)
    }

    @Provides
    fun provideRemoteDataSource(context: Context, params: RequestContext): CarePlanRemoteStore {
        return CarePlanRemoteDataSource(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * The repository receives both sources plus RequestContext and ACDbHelper directly.
     */
    @Provides
    fun provideCarePlanRepository(
        params: RequestContext,
        dbHelper: ACDbHelper,
        remoteDataSource: CarePlanRemoteStore,
        localDataSource: CarePlanLocalStore,
    ): CarePlanRepository {
        return CarePlanRepositoryImpl(
            params,
            dbHelper,
            remoteDataSource,
            localDataSource
        )
    }

    @Provides
    fun provideTaskAdapter(context: Context, params: RequestContext): ClientAdapter {
        return ClientAdapter(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    @Provides
    fun provideSettingsAdapter(params: RequestContext, context: Context): ConfigDataAdapter {
        return ConfigDataAdapter(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * ConnectionHelper takes user settings as well as the context, and becomes the OfflineAccess
     * used by SessionProvider and ConnectionManagerImpl.
     */
    @Provides
    fun provideConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @Provides
    fun provideCryptoEngine(): BiometricCipherHelper {
        return BiometricCipherHelper()
    }

    /**
     * Calls ACDbHelper.getInstance directly instead of taking the injected ACDbHelper. It reaches
     * the same getInstance call that provideDbHelper uses.
     */
    @Provides
    fun provideFormDbAdapter(context: Context): FormRepository {
        val dbHelper = ACDbHelper.getInstance(context)
        return FormRepository(dbHelper)
    }

    @Provides
    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    /**
     * Despite the method name, this binds SubmissionRepository, backed by ACDbHelper.getInstance.
     */
    @Provides
    fun provideSettingDbAdapter(context: Context): SubmissionRepository {
        val dbHelper = ACDbHelper.getInstance(context)
        return SubmissionRepository(dbHelper)
    }

    @Provides
    fun provideFileAdapter(context: Context): UploadDao {
        return UploadDao(context)
    }

    /**
     * Stores and loads ACUser under the key "setting_api_session". provideHttpConfig reads the
     * user from here.
     */
    @Provides
    fun provideUserDbAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    @Provides
    fun provideFeatureAdapter(params: RequestContext, context: Context): FeatureService {
        return FeatureService(params, HttpRequestAdapter.describeObject(context.applicationContext))
    }

    /**
     * Built with a null tag and true as the third argument.
     */
    @Provides
    fun provideForm2Adapter(params: RequestContext): FormListRequest {
        return FormListRequest(params, null, true)
    }

    /**
     * If no user has been saved, loadSetting returns null and both key and secret become null.
     * Credentials then holds only the host name, for example a host name with null key and null
     * secret.
     */
    @Provides
    fun provideHttpConfig(userAdapter: SettingRepository<ACUser>, deviceSettings: ACDeviceSettings): AuthConfig {
        val domain = deviceSettings.hostName
        val user =  userAdapter.loadSetting()
        val key = user?.publicKey
        val secret = user?.privateKey
        return Credentials(domain, key, secret)
    }

    /**
     * Built with a null tag and bound as ClinicalApiClient, which UserRepositoryImpl receives as
     * its third argument.
     */
    @Provides
    fun provideHttpConfigAdapter(params: RequestContext): ClinicalApiClient {
        return ClinicalApiClient(params, null)
    }

    /**
     * Any CoroutineDispatcher injected from this graph is Dispatchers.IO.
     */
    @Provides
    fun provideDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    /**
     * As in provideRemoteWorkSessionAdapter, the id is read once at provision time and handed to
     * the local source.
     */
    @Provides
    fun provideWorkSessionDbAdapter(
        dbHelper: ACDbHelper,
        userConfigurationRepository: UserConfigRepository,
    ): LocalWorkSessionDataSource {
        return LocalWorkSessionDataSource(dbHelper, userConfigurationRepository.id)
    }

    @Provides
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    /**
     * Binds KeycloakAuthApi to UserAuthRepository, built from the AuthService above and the device
     * settings.
     */
    @Provides
    fun provideSessionAdapter(userAdapter: AuthService, deviceSettings: ACDeviceSettings): KeycloakAuthApi {
        return UserAuthRepository(userAdapter, deviceSettings)
    }

    // Medication settings are read through the local database source
    @Provides
    fun provideMedicationDataSource(context: Context, params: RequestContext): MedicationSettingsQuery {
        // Only the delegate is returned. The MedicationSettingsAdapter that produced it is not
        // bound anywhere in the graph.
        return MedicationSettingsAdapter(
            params,
             HttpRequestAdapter.describeObject(context.applicationContext)
        ).apply {
            // setSource must run before getDelegate so that the returned query uses
            // DataSource.DB. The cast throws if getDelegate returns some other type.
            setSource(DataSource.DB)
        }.getDelegate() as MedicationSettingsQuery
    }
}
