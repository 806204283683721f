/*
 * Supplies the Dagger bindings for the location-tracking data layer and the authenticated HTTP
 * session it runs on. The chain runs from ACDbHelper to the stored ACUser setting, then to
 * AuthConfig credentials, then to the RequestContext. The user repository, the location remote
 * source and the location repository are all built on that RequestContext. None of these methods
 * carries a scope annotation, so each injection point gets a new object, except for the database
 * helper, which is taken from ACDbHelper.getInstance. Context, ACDeviceSettings and ACUserSettings
 * are not provided here and must be bound elsewhere in the component.
 */
package app.di5

import android.content.Context
import app.auth2.Credentials
import network.ConnectionHelper
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.location2.LocationTrackingApi
import app.location2.LocationTrackingRepository
import app.location2.LocationTrackingService
import app.location3.LocationTrackingStore
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import data.location.dao.LocationTrackingDao
import data.location.remote.LocationTrackingRemote
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider

@Module
class DataModule {

    /**
     * Delegates to the helper's own getInstance, so every consumer in this module shares that
     * object rather than getting a fresh one.
     */
    @Provides
    fun provideDatabaseHelper(context: Context): ACDbHelper = ACDbHelper.getInstance(context)
    /**
     * Reads and writes the ACUser record stored under the "setting_api_session" key through the
     * shared database helper.
     */
    @Provides
    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> =
        SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    /**
     * Credentials are read from storage at injection time, so a session saved later is not seen by
     * an AuthConfig built earlier.
     */
    @Provides
    fun provideHttpConfig(userAdapter: SettingRepository<ACUser>, deviceSettings: ACDeviceSettings): AuthConfig {
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // When no user is stored, loadSetting gives null and both keys become null, while the host
        // name still comes from device settings.
        return Credentials(hostName, user?.publicKey, user?.privateKey)
    }

    /**
     * SessionProvider receives the credentials, the offline-access helper, the user settings, the
     * database helper and the logger, and becomes the RequestContext passed to every
     * request-making class here.
     */
    @Provides
    fun provideApiClient(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings
    ): RequestContext {
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }

    /**
     * Bound as Any and unscoped, so the remote source and the repository each get their own
     * describeObject result.
     */
    @Provides
    fun provideTag(context: Context): Any = HttpRequestAdapter.describeObject(context)

    @Provides
    fun provideLogger(): Logger = LoggerProvider.getLogger()

    @Provides
    fun provideMessageSender(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    @Provides
    fun provideConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }


    /**
     * The local store uses the same database helper as the settings repository.
     */
    @Provides
    fun provideLocalDataSource(dbHelper: ACDbHelper): LocationTrackingStore =
        LocationTrackingDao(dbHelper)

    @Provides
    fun provideRemoteDataSource(
        params: RequestContext, tag: Any
    ): LocationTrackingApi {
        return LocationTrackingRemote(params, tag)
    }

    /**
     * The repository receives the same remote and local sources that Dagger builds from the two
     * methods above, with its own tag instance.
     */
    @Provides
    fun provideRepository(
        params: RequestContext,
        remoteDataSource: LocationTrackingApi,
        localDataSource: LocationTrackingStore,
        tag: Any
    ): LocationTrackingService {
        return LocationTrackingRepository(
            params,
            tag,
            remoteDataSource,
            localDataSource
        )
    }
}
