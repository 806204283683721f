/*
 * Supplies the Dagger bindings used to submit emergency assessments. Credentials are built from
 * the stored session user and the device host name. Those credentials, a connectivity helper and
 * the database helper are combined into one RequestContext. That RequestContext feeds both the
 * user configuration repository and the submitter. Every binding is @Singleton, so Dagger creates
 * each object once per component and shares it.
 */
package app.di.emergency

import android.content.Context
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import javax.inject.Singleton
import logging2.Logger
import logging2.LoggerProvider
import network.ConnectionHelper
import app.scheduler.adapter.EmergencyAssessmentAdapter
import app.scheduler.adapter.EmergencyAssessmentSubmitter

@Module
class VisitModule {
    @Provides
    @Singleton
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @Provides
    @Singleton
    fun provideUserConfigRepository(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    @Provides
    @Singleton
    fun providePunchAdapter(context: Context, params: RequestContext): EmergencyAssessmentSubmitter {
        // The Context here is the application context that VisitComponentFactory hands to the
        // builder.
        return EmergencyAssessmentAdapter(params, HttpRequestAdapter.describeObject(context))
    }

    @Provides
    @Singleton
    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // Stores ACUser under the "setting_api_session" key, the same key CoreModule uses, so both
        // graphs read the same saved session user.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    @Provides
    @Singleton
    fun provideConnectionHelper(context: Context,
                                userSettings: ACUserSettings
    ): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @Provides
    @Singleton
    fun provideHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        val hostName = deviceSettings.hostName
        // Runs only once per component because of @Singleton. With no stored user, both keys
        // passed to Credentials are null.
        val user = userAdapter.loadSetting()
        return Credentials(
            hostName,
            user?.publicKey,
            user?.privateKey
        )
    }

    @Provides
    @Singleton
    fun provideRequestParams(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings
    ): RequestContext {
        // Needs AuthConfig and OfflineAccess, so Dagger builds those first. The repository and the
        // submitter then share this single instance.
        return SessionProvider(
            context,
            httpConfig,
            connectionHelper,
            userSettings,
            dbHelper,
            logger
        )
    }
}
