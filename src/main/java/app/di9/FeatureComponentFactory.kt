/*
 * Builds the objects a feature component needs: a logger, a database helper, a user-settings
 * repository, auth credentials, a connection helper, a session-backed request context and a
 * clinical adapter for medical history documents. The methods form a chain. The database helper
 * feeds the user repository, whose stored user feeds createHttpConfig. That config, the connection
 * helper and the database helper feed createSyncService, whose RequestContext then feeds
 * createMedicalHistoryQueue. No state is kept between calls.
 */
package app.di9

import android.content.Context
import app.auth2.Credentials
import network.ConnectionHelper
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.RequestContext
import app.http.SessionProvider
import app.http.HttpRequestAdapter
import adapter.ClinicalAdapter
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider
import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

/**
 * Provides the dependencies used to build the feature component.
 */
internal class FeatureComponentFactory {

    fun createLogger() = LoggerProvider.getLogger()

    fun createUserAdapter(
        dbHelper: ACDbHelper,
    ) = SettingRepository(
        dbHelper,
        ACUser::class.java,
        "setting_api_session",
    )

    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings,
    ): AuthConfig {
        // When no user is loaded, both keys are passed as null and only the host name comes
        // through.
        val user = userAdapter.loadSetting()
        return Credentials(
            deviceSettings.hostName,
            user?.publicKey,
            user?.privateKey,
        )
    }

    fun createDbHelper(context: Context): ACDbHelper =
        ACDbHelper.getInstance(context)

    fun createConnectionHelper(
        context: Context,
        userSettings: ACUserSettings,
    ): OfflineAccess = ConnectionHelper(context, userSettings)

    fun createMedicalHistoryQueue(params: RequestContext, context: Context) =
        ClinicalAdapter(params, ACMedicalHistoryDocument::class.java, HttpRequestAdapter.describeObject(context))

    fun createSyncService(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings,
    ): RequestContext {
        // Callers see the SessionProvider only through the RequestContext type.
        return SessionProvider(
            context = context,
            httpConfig = httpConfig,
            connHelper = connectionHelper,
            userSettings = userSettings,
            dbHelper = dbHelper,
            logger = logger,
        )
    }
}
