/*
 * Supplies the Dagger bindings for the data layer, each scoped @Singleton so one instance is built
 * per component. The stored ACUser setting feeds the AuthConfig credentials. Those credentials,
 * with the database helper, connection helper and user settings, build the SessionProvider that
 * backs UserRepository. The Context comes from the constructor, the navigator from the feature
 * dependencies, and WorkManager feeds SessionBackgroundHelper.
 */
package app.di2

import android.content.Context
import androidx.work.WorkManager
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.RequestContext
import app.http.SessionProvider
import navigation.AppNavigator
import session.SessionBackgroundHelper
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import network.ConnectionHelper
import feature.FeatureComponentDependencies
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import javax.inject.Singleton
import logging2.Logger
import logging2.LoggerProvider

@Module
class DataModule(
    private val context: Context,
    private val componentDependencies: FeatureComponentDependencies
) {

    @Provides
    @Singleton
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @Provides
    @Singleton
    fun provideDatabaseHelper(context: Context): app.db2.ACDbHelper {
        return app.db2.ACDbHelper.getInstance(context)
    }

    /**
     * The binding is a singleton, so host name and keys are read once, when AuthConfig is first
     * needed. Later changes to the stored user or device settings do not reach it within this
     * component.
     */
    @Provides
    @Singleton
    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // With no stored user, both keys are passed as null.
        return Credentials(
            hostName,
            user?.publicKey,
            user?.privateKey
        )
    }

    @Provides
    @Singleton
    fun createApiClient(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: app.db2.ACDbHelper,
        userSettings: ACUserSettings
    ): RequestContext {
        return SessionProvider(
            context,
            httpConfig,
            connectionHelper,
            userSettings,
            dbHelper,
            logger
        )
    }

    @Provides
    @Singleton
    fun createUserAdapter(dbHelper: app.db2.ACDbHelper): SettingRepository<ACUser> {
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    @Provides
    @Singleton
    fun createConnectionHelper(
        context: Context,
        userSettings: ACUserSettings
    ): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @Provides
    @Singleton
    fun createApiAdapter(adapterParams: RequestContext): UserConfigRepository {
        return UserRepository(adapterParams)
    }

    /**
     * Returns the constructor's context. createComponent passes the application context, so
     * singletons holding it do not hold an activity.
     */
    @Provides
    @Singleton
    fun getContext(): Context {
        return context
    }

    @Provides
    @Singleton
    fun provideAnalytics(): AnalyticsSink {
        // The AnalyticsHelper object itself is bound as the sink.
        return AnalyticsHelper
    }

    @Provides
    @Singleton
    fun provideSettings(context: Context): AppNavigator {
        // Returns the navigator supplied by the feature dependencies given to the constructor.
        return componentDependencies.getNavigator()
    }

    @Provides
    @Singleton
    fun createWorkQueue(workManager: WorkManager): SessionBackgroundHelper {
        return SessionBackgroundHelper(workManager)
    }

    @Provides
    @Singleton
    fun provideWorkManager(context: Context): WorkManager {
        // WorkManager's instance for the context, which createWorkQueue hands to
        // SessionBackgroundHelper.
        return WorkManager.getInstance(context)
    }
}
