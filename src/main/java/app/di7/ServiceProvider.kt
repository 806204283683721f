/*
 * Factory methods that build the networking, storage and clinical-document objects for the
 * feature. Each method builds a new object from its arguments, except createDbHelper and
 * createLogger, which hand back what getInstance and getLogger return. The methods depend on each
 * other in order. The db helper feeds the user adapter. The user adapter and the device settings
 * give the auth config. That config, the connection helper and the user settings build the
 * RequestContext, which the clinical adapters and the uploader then take.
 */
package app.di7

import android.content.Context
import adapter.ClinicalAdapter
import adapter.ClinicalDocumentQuery
import app.auth2.Credentials
import network.ConnectionHelper
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.RequestContext
import app.http.SessionProvider
import app.http.HttpRequestAdapter.describeObject as createObjectSerialiser
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider

class ServiceProvider {

    fun createApiService(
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

    fun createLogger() :Logger{
        return LoggerProvider.getLogger()
    }

    /**
     * The host name comes from the device settings. Both keys come from the stored ACUser and are
     * null when loadSetting returns nothing.
     */
    fun createHttpConfig(userAdapter: SettingRepository<ACUser>, deviceSettings: ACDeviceSettings): AuthConfig {
        val hostName = deviceSettings.hostName
        val acUser = userAdapter.loadSetting()
        val publicKey = acUser?.publicKey
        val privateKey = acUser?.privateKey
        return Credentials(
            hostName, publicKey, privateKey
        )
    }

    fun createConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    /**
     * Stores ACUser under the key setting_api_session, the store that createHttpConfig reads keys
     * from.
     */
    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        return SettingRepository(
            dbHelper,
            ACUser::class.java,
            "setting_api_session"
        )
    }

    fun createDbHelper(context: Context): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    /**
     * Passes the application context to the serialiser factory, while createMedicalHistoryAdapter
     * passes the given context as is.
     */
    fun createRiskAdapter(params: RequestContext, context: Context): ClinicalDocumentQuery<ACRiskDocument> {
        return ClinicalAdapter(
            params,
            ACRiskDocument::class.java,
            createObjectSerialiser(context.applicationContext)
        )
    }

    fun createMedicalHistoryAdapter(
        params: RequestContext,
        context: Context
    ): ClinicalAdapter<ACMedicalHistoryDocument> {
        return ClinicalAdapter(
            params,
            ACMedicalHistoryDocument::class.java,
            createObjectSerialiser(context)
        )
    }

    fun createUploader(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }


}
