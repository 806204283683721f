/*
 * Builds the app's dependencies, each returned behind an interface type so callers depend only on
 * the abstraction. The methods form a chain that the caller has to follow in order: the db helper
 * feeds the user adapter, which with device settings yields the auth config, and that config
 * together with the connection helper and db helper yields the RequestContext. The network-backed
 * sources then take that RequestContext. The class keeps no state of its own, so every input
 * arrives as a parameter.
 */
package app.modules

import adapter.ClinicalAdapter
import adapter.ClinicalDocumentQuery
import adapter.MedicationAdapter
import adapter.MedicationManager
import android.content.Context
import analytics.AnalyticsEventTracker
import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.employee.api.CaseloadService
import app.employee.api.EmployeeNameSource
import app.error.AuthConfig
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.medication.admin.RalsaVanDao
import app.medication.admin.RalsaVanPager
import app.net.json.Form2SubmissionMapper
import app.text.util.AndroidStringResolver
import app.text.util.KeyStringMatcher
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import network.ConnectionHelper
import device.OfflineAccess
import logging2.Logger
import logging2.LoggerProvider

class AppModule {
    /**
     * Combines host, keys, connectivity checks, stored user settings and the database into one
     * RequestContext, which the remote sources below share.
     */
    fun createApiClient(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings
    ): RequestContext = SessionProvider(
        context = context,
        httpConfig = httpConfig,
        connHelper = connectionHelper,
        userSettings = userSettings,
        dbHelper = dbHelper,
        logger = logger
    )

    fun createConnectionHelper(
        context: Context,
        userSettings: ACUserSettings,
    ): OfflineAccess = ConnectionHelper(context, userSettings)

    fun createDbHelper(context: Context): ACDbHelper = ACDbHelper.getInstance(context)

    /**
     * Takes the host name from device settings and the key pair from the ACUser stored under
     * "setting_api_session".
     */
    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        val hostName = deviceSettings.hostName
        val user = userAdapter.loadSetting()
        // If no user has been saved yet, loadSetting returns null and both keys become null, so
        // Credentials is built with a host but no keys.
        val publicKey = user?.publicKey
        val privateKey = user?.privateKey

        return Credentials(
            hostName,
            publicKey,
            privateKey
        )
    }

    fun createEmployeeNameSource(
        context: Context,
        params: RequestContext
    ): EmployeeNameSource {
        return CaseloadService(params, HttpRequestAdapter.describeObject(context))
    }

    fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    fun createRalsaVanDao(
        context: Context,
        params: RequestContext
    ): RalsaVanDao {
        return RalsaVanPager(params, HttpRequestAdapter.describeObject(context))
    }

    fun createMedicationSettingsLocalDataSource(
        dbHelper: ACDbHelper,
    ): MedicationSettingsLocalDataSource{
        return MedicationSettingsLocalDataSource(dbHelper)
    }

    fun createRiskDocumentRepository(
        params: RequestContext,
        context: Context
    ): ClinicalDocumentQuery<ACRiskDocument> {
        return ClinicalAdapter(
            params, ACRiskDocument::class.java,
            HttpRequestAdapter.describeObject(context.applicationContext)
        )
    }

    /**
     * The key "setting_api_session" is the slot this repository reads and writes, so
     * createHttpConfig only sees keys saved under the same key.
     */
    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }

    fun createUserConfigRepository(params: RequestContext): UserConfigRepository {
        return UserRepository(params)
    }

    /**
     * Returns the PendoHelper object itself rather than a new instance, so every caller shares one
     * tracker.
     */
    fun createAnalyticsTracker(): AnalyticsEventTracker = PendoHelper

    /**
     * AnalyticsHelper is likewise an object, so each call returns the same sink.
     */
    fun createAnalyticsSink(): AnalyticsSink = AnalyticsHelper

    fun createFormBuilder(
        context: Context
    ): FormBuilder = FormBuilder(context.applicationContext)

    fun createSubmissionBuilder(): SubmissionBuilder = SubmissionBuilder()

    fun createForm2SubmissionMapper(): Form2SubmissionMapper = Form2SubmissionMapper()

    fun createKeyStringMatcher(
        context: Context,
    ): KeyStringMatcher = AndroidStringResolver(context.applicationContext)

    /**
     * The parameter is nullable, but the call below needs a non-null RequestContext. Passing null
     * throws a NullPointerException from the !! operator before any adapter is built.
     */
    fun createMedicationManager(
        params: RequestContext?,
    ): MedicationManager {
        // The describeObject call here takes the MedicationAdapter class, while the other
        // factories pass it a Context.
        val describedAdapter = HttpRequestAdapter.describeObject(MedicationAdapter::class.java)

        return MedicationAdapter(params!!, describedAdapter)
    }
}
