/*
 * Dagger module that supplies the context, database helper, logger, analytics sink and HTTP
 * wiring. The saved user session is read through a SettingRepository over ACDbHelper and combined
 * with the device host name into Credentials. That AuthConfig feeds a SessionProvider, and the
 * resulting RequestContext then backs CommentApi and UserRepository. getConfig and createLoader
 * are open, so a subclass can swap the analytics sink or the user repository.
 */
package app.di3

import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import android.content.Context
import api.comments.CommentApi
import api.comments.CommentDataSource
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.httperror.ErrorHandlerFactory
import app.image3.ImageLoader
import app.image3.ImageLoadingModule
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import network.ConnectionHelper
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import errorhandling.AppExecutors
import logging2.Logger
import logging2.LoggerProvider

@Module
open class ServiceModule(private val context: Context) {

    companion object {}

    @Provides
    fun getContext(): Context {

        return context
    }

    @Provides
    fun getDbHelper(): ACDbHelper {

        return ACDbHelper.getInstance(context)
    }

    @Provides
    fun getStore(): AppExecutors {

        return ErrorHandlerFactory.getInstance()
    }

    @Provides
    open fun getConfig(): AnalyticsSink {
        return AnalyticsHelper
    }

    @Provides
    fun createAdapter(
        context: Context,
        logger: Logger,
        httpConfig: AuthConfig,
        connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper,
        userSettings: ACUserSettings
    ): RequestContext {
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }


    @Provides
    fun createDataSource(params: RequestContext, tag: Any): CommentApi {
        return CommentApi(params, tag)
    }

    @Provides
    fun createHttpConfig(
        userAdapter: SettingRepository<ACUser>,
        deviceSettings: ACDeviceSettings
    ): AuthConfig {
        // When no session is stored, loadSetting gives null, and Credentials gets the host name
        // with null public and private keys.
        val hostName = deviceSettings.getHostName()
        val user = userAdapter.loadSetting()
        return Credentials(
            hostName,
            user?.publicKey,
            user?.privateKey
        )
    }

    @Provides
    fun getLogger(): Logger {

        return LoggerProvider.getLogger()
    }

    @Provides
    open fun createLoader(params: RequestContext): UserConfigRepository {

        return UserRepository(params)
    }

    @Provides
    fun createConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {

        return ConnectionHelper(context, userSettings)
    }

    /**
     * Every injection point in this graph that asks for Any receives this value, and
     * createDataSource uses it as the request tag.
     */
    @Provides
    fun createTag2(): Any {

        return HttpRequestAdapter.describeObject(context)
    }

    @Provides
    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {

        // The setting name picks which stored setting loadSetting returns when createHttpConfig
        // reads the session user.
        return SettingRepository<ACUser>(
            dbHelper,
            ACUser::class.java,
            "setting_api_session"
        )
    }

    @Provides
    fun createRepository(dataSource: CommentDataSource): ImageLoadingModule {

        return ImageLoader(dataSource)
    }
}
