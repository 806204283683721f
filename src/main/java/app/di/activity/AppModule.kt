/*
 * Supplies the parts behind authenticated requests: a database helper, a setting repository that
 * reads the stored ACUser, credentials built from the device host name and that user's keys, a
 * connection helper, a logger, and a session provider that combines them. The user repository
 * wraps that session provider. Each method takes its inputs as parameters, so the caller sets the
 * order they are built in.
 */
package app.di.activity

import android.content.Context
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.RequestContext
import app.http.SessionProvider
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider
import network.ConnectionHelper

class AppModule {

    fun provideApiService(context: Context, logger: Logger, httpConfig: AuthConfig, connectionHelper: OfflineAccess, dbHelper: ACDbHelper, userSettings: ACUserSettings): RequestContext {
        // The connection helper is passed before userSettings here, not in this method's parameter
        // order.
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }

    fun provideWorkflow(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    fun provideLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    fun provideConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    fun provideDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    fun provideHttpConfig(userAdapter: SettingRepository<ACUser>, deviceSettings: ACDeviceSettings) : AuthConfig{
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // Both keys come through a safe call, so Credentials gets null keys when no ACUser setting
        // is stored.
        val publicKey = user?.publicKey
        val privateKey = user?.privateKey
        return Credentials(hostName, publicKey, privateKey)
    }

    fun provideUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // The ACUser is read under this fixed setting key.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }
}
