/*
 * Builds the session's connection, storage, auth, logging and HTTP-backed repository objects, each
 * returned as its interface type, and holds no state of its own. The outputs feed one another. The
 * db helper goes to createUserAdapter and createNetworkService. The user adapter and device
 * settings give the AuthConfig. The connection helper, config, db helper and logger build the
 * RequestContext. That RequestContext then backs the risk document repository, the scheduler code
 * adapter and the user repository. createDbHelper and createLogger obtain their objects through
 * getInstance and getLogger rather than by constructing them.
 */
package factory

import android.content.Context
import app.error.AuthConfig
import adapter.ClinicalAdapter
import adapter.ClinicalDocumentQuery
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import device.OfflineAccess
import app.auth2.Credentials
import app.db2.ACDbHelper
import network.ConnectionHelper
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import logging2.Logger
import logging2.LoggerProvider
import app.forms.SchedulerCodeAdapter
import app.db.SettingRepository
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository

class ServiceFactory {

    fun createConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    fun createDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        // loadSetting may return null; the keys then become null while the host name still comes
        // from device settings, so the Credentials are built either way.
        val userSettings = userAdapter.loadSetting()
        return Credentials(
            deviceSettings.hostName, userSettings?.publicKey, userSettings?.privateKey
        )
    }

    fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    fun createNetworkService(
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

    fun createRiskDocumentRepository(
        params: RequestContext,
        context: Context
    ): ClinicalDocumentQuery<ACRiskDocument> {
        // Unlike createSettingsRepository, this passes the application context rather than the
        // given context to describeObject.
        return ClinicalAdapter(
            params,
            ACRiskDocument::class.java, HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    fun createSettingsRepository(
        context: Context,
        httpService: RequestContext?
    ): SchedulerCodeAdapter {
        // httpService is nullable and is passed through unchanged, so the adapter may receive no
        // request context.
        return SchedulerCodeAdapter(httpService, HttpRequestAdapter.describeObject(context))
    }

    /**
     * Despite the method name, this only wraps the request context in a UserRepository.
     */
    fun createSyncQueue(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // Every adapter made here gets the same class and the same fixed setting name, so they all
        // address one stored entry.
        return SettingRepository<ACUser>(
            dbHelper,
            ACUser::class.java,
            "setting_api_session"
        )
    }
}
