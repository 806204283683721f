/*
 * Dagger module that wires the database helper, stored API credentials, HTTP session, connectivity
 * helper and biometric repository into the graph. Data moves along a chain: the database helper
 * backs a settings repository that loads the stored ACUser, whose keys plus the device host name
 * become an AuthConfig. That config, with the logger, connectivity helper, database helper and
 * user settings, builds the RequestContext, which feeds UserRepository, which in turn feeds
 * BiometricRepositoryImpl. Bindings marked MediationScope give one instance shared within that
 * scope, while unscoped ones are built again on each injection.
 */
package di

import android.content.Context
import androidx.biometric.BiometricManager
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.RequestContext
import app.http.SessionProvider
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import auth.AuthStateStore
import biometric.BiometricAuthenticator
import biometric.BiometricCipherHelper
import biometric.BiometricRepositoryImpl
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider
import network.ConnectionHelper
import app.auth2.Credentials

@Module
class AppServiceModule {
    @MediationScope
    @Provides
    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    @Provides
    fun provideAuthStateManager(
        context: Context
    ): AuthStateStore {
        return AuthStateStore.getInstance(context)
    }

    @Provides
    fun provideBiometricManager(
        context: Context
    ): BiometricManager {
        return BiometricManager.from(context)
    }

    @MediationScope
    @Provides
    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // provideHttpConfig calls loadSetting on this repository, under the setting name
        // "setting_api_session", to get the API keys.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    /**
     * Unscoped, so the stored session is read again each time an AuthConfig is injected. If
     * loadSetting returns null, both keys are null while the host from device settings is still
     * passed on.
     */
    @Provides
    fun provideHttpConfig(userAdapter: SettingRepository<ACUser>, deviceSettings: ACDeviceSettings): AuthConfig {
        var apiHost: String = deviceSettings.hostName
        val apiAuth: ACUser? = userAdapter.loadSetting()

        var apiKey: String? = apiAuth?.publicKey
        var secretKey: String? = apiAuth?.privateKey

        return Credentials(
            apiHost,
            apiKey,
            secretKey
        )
    }

    @Provides
    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @Provides
    fun provideUserRepository(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    /**
     * Scoped, so every adapter built from this context shares one SessionProvider. The AuthConfig
     * it holds is the one built when the scope first created it, and later changes to the stored
     * keys do not rebuild it.
     */
    @MediationScope
    @Provides
    fun provideApiParams(
            context: Context, logger: Logger, httpConfig: AuthConfig, connectionHelper: OfflineAccess,
            dbHelper: ACDbHelper, userSettings: ACUserSettings
    ): RequestContext {
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }

    /**
     * Scoped, so the authenticator and the UserRepository it holds live as long as the scope.
     */
    @MediationScope
    @Provides
    fun provideConfigurationManager(
            userConfigurationRepository: UserConfigRepository,
            biometricManager: BiometricManager,
            deviceSettings: ACDeviceSettings,
            authStateManager: AuthStateStore,
            cryptoEngine: BiometricCipherHelper
    ): BiometricAuthenticator {
        return BiometricRepositoryImpl(
                userConfigRepository = userConfigurationRepository,
                biometricManager = biometricManager,
                deviceSettings = deviceSettings,
                authStateManager = authStateManager,
                cryptoEngine = cryptoEngine
        )
    }

    @Provides
    fun provideConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @Provides
    fun provideCryptoEngine(): BiometricCipherHelper {
        return BiometricCipherHelper()
    }
}
