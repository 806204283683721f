/*
 * Supplies Dagger bindings for logging, storage, connectivity and remote requests. Most providers
 * build on one another. The database helper feeds the stored-user repository, and the stored user
 * plus the device settings produce the AuthConfig credentials. Those credentials, the connection
 * helper and the user settings form the RequestContext that each remote repository takes. No
 * binding here carries a scope annotation, so Dagger calls these providers again for each
 * injection unless the component adds a scope.
 */
package app.di8

import android.content.Context
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.auth2.Credentials
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import app.forms2.ACForm2Repository
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import network.ConnectionHelper
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider
import upload.db.UploadDao

@Module
class ServiceModule {
    @Provides
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @Provides
    fun provideHttpConfig(
            userAdapter: SettingRepository<ACUser>,
            deviceSettings: ACDeviceSettings,
    ): AuthConfig {
        val hostUrl = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // With no stored user, both key and secret become null, and Credentials receives the nulls
        // instead of this method failing.
        val key = user?.publicKey
        val secret = user?.privateKey

        return Credentials(hostUrl, key, secret)
    }

    @Provides
    fun provideSyncEngine(
            context: Context,
            logger: Logger,
            httpConfig: AuthConfig,
            connectionHelper: OfflineAccess,
            dbHelper: ACDbHelper,
            userSettings: ACUserSettings,
    ): RequestContext {
        // The arguments go to SessionProvider in its own order, which differs from this method's
        // parameter order. Because the binding is unscoped, the credentials are read again
        // whenever a new RequestContext is injected.
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }

    @Provides
    fun provideSyncTask(params: RequestContext): SubmissionListRequest {
        // The !! throws NullPointerException if describeObject gives null for this class. The
        // ACForm2Repository provider below passes its result on without that check.
        return SubmissionListRequest(params, HttpRequestAdapter.describeObject(SubmissionListRequest::class.java)!!)
    }

    @Provides
    fun provideWorkerTask(params: RequestContext): ACForm2Repository {
        return ACForm2Repository(params, HttpRequestAdapter.describeObject(ACForm2Repository::class.java))
    }

    @Provides
    fun provideJobQueue(params: RequestContext): UserConfigRepository {
        // Callers that ask for the UserConfigRepository interface receive the UserRepository
        // implementation.
        return UserRepository(params)
    }

    @Provides
    fun provideConnectionHelper(
            context: Context,
            userSettings: ACUserSettings
    ): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @Provides
    fun provideRecordStore(dbHelper: ACDbHelper): SubmissionRepository {
        return SubmissionRepository(dbHelper)
    }

    @Provides
    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    @Provides
    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // The string key selects the stored setting that holds the ACUser. provideHttpConfig reads
        // the public and private keys from that ACUser.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    @Provides
    fun provideSessionStore(dbHelper: ACDbHelper): UploadDao {
        return UploadDao(dbHelper)
    }
}
