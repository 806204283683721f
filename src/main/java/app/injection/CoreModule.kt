/*
 * Provides the app-level Dagger graph. A RequestContext is built from stored session credentials,
 * the device host name, a connectivity helper and the database helper. It backs three network
 * clients, which are combined into the auth user repository. A work-session data source is keyed
 * by the user configuration id. The session bindings repeat VisitModule's, so each component
 * builds its own copies. Every binding is @Singleton and is created once per component.
 */
package app.injection

import android.content.Context
import app.api2.ClinicalApiClient
import app.auth.UserRepositoryImpl as AuthUserRepository
import auth.AuthStateStore
import app.config.ConfigDataAdapter
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.employee.api.FeatureService
import app.error.AuthConfig
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.auth2.Credentials
import app.user.config2.UserConfigRepository
import session.UserRepository as UserFeatureRepository
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import javax.inject.Singleton
import worksession.LocalWorkSessionDataSource
import logging2.Logger
import logging2.LoggerProvider
import network.ConnectionHelper

@Module
class CoreModule {
    @Provides
    @Singleton
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @Provides
    @Singleton
    fun provideAnalytics(context: Context): AuthStateStore {
        return AuthStateStore.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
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
    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // Uses the same "setting_api_session" key as VisitModule, so both read one stored ACUser.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    @Provides
    @Singleton
    fun provideHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // The user is read once, when AuthConfig is first needed. If nothing is stored, the public
        // and private keys are passed as null.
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
    fun provideConfigAdapter(params: RequestContext, context: Context): ConfigDataAdapter {
        return ConfigDataAdapter(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    @Provides
    @Singleton
    fun provideFeatureAdapter(params: RequestContext, context: Context): FeatureService {
        return FeatureService(
            params,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    @Provides
    @Singleton
    fun provideHttpConfigAdapter(params: RequestContext): ClinicalApiClient {
        // Unlike the other two clients, this one receives null instead of an HttpRequestAdapter
        // description.
        return ClinicalApiClient(params, null)
    }

    @Provides
    @Singleton
    fun provideCompositeAdapter(
        featureAdapter: FeatureService,
        configAdapter: ConfigDataAdapter,
        httpConfigAdapter: ClinicalApiClient
    ): UserFeatureRepository {
        // The three clients are passed in config, feature and clinical order, which differs from
        // this method's parameter order. All of them share the one RequestContext.
        return AuthUserRepository(configAdapter, featureAdapter, httpConfigAdapter)
    }

    @Provides
    @Singleton
    fun provideUserConfigAdapter(
        dbHelper: ACDbHelper,
        userConfigurationRepository: UserConfigRepository
    ): LocalWorkSessionDataSource {
        // Reading `id` forces UserConfigRepository to be built first. The id value is taken once,
        // when this singleton is created.
        return LocalWorkSessionDataSource(dbHelper, userConfigurationRepository.id)
    }

    @Provides
    @Singleton
    fun provideUserConfigRepository(params: RequestContext): UserConfigRepository {
        // Fully qualified because app.user.config2.UserRepository is not imported here.
        // `UserRepository` names come in only through the aliases above.
        return app.user.config2.UserRepository(params)
    }
}
