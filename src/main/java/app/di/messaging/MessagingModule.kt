/*
 * Dagger module that wires up messaging, attachments and user data. Every provider is in
 * MessagingModuleScope, so one component shares one instance of each. The HTTP chain runs from
 * ACDbHelper to SettingRepository<ACUser>, then to AuthConfig with the stored keys, then to
 * SessionProvider as the RequestContext. That RequestContext feeds MessagingApi,
 * AttachmentApiClient, UserRepository and AttachmentRepositoryImpl. MessagingApi and the
 * database-backed local source are then combined into MessagingRepositoryImpl.
 */
package app.di.messaging

import android.content.Context
import analytics.AnalyticsHelper
import analytics.AnalyticsSink
import app.attachment.AttachmentApiClient
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.http.SessionProvider
import app.httperror.ErrorHandlerFactory
import app.user.config2.UserRepository
import attachmentdata.AttachmentRepository
import attachmentdata.AttachmentRepositoryImpl
import attachmentdata.AttachmentStorage
import attachmentdata.AttachmentStorageImpl
import messageprovider.MessageProviderRepository
import messageprovider.MessageProviderRepositoryImpl
import attachments.AttachmentFileLoader
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import errorhandling.AppExecutors
import network.ConnectionHelper
import dagger.Module
import dagger.Provides
import device.OfflineAccess
import javax.inject.Named
import logging2.Logger
import logging2.LoggerProvider
import messaging.MessagingApi
import messaging.MessagingLocalSource
import messaging.MessagingRemoteSource
import messaging.repository.MessagingRepository
import messaging.repository.MessagingRepositoryImpl
import messaging.sendbird.SendbirdDataSource
import messaging.sendbird.MessagingDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

@Module
class MessagingModule(private val context: Context) {

    @MessagingModuleScope
    @Provides
    fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    @MessagingModuleScope
    @Provides
    fun createCryptoManager(): AppExecutors {
        return ErrorHandlerFactory.getInstance()
    }

    @MessagingModuleScope
    @Provides
    fun createDatabaseHelper(): ACDbHelper {
        return ACDbHelper.getInstance(context)
    }

    @MessagingModuleScope
    @Provides
    fun createFileAdapter(httpClient: RequestContext): AttachmentApiClient {
        // The second argument comes from the client's own class, unlike the module-wide Any
        // binding used as the tag elsewhere.
        return AttachmentApiClient(httpClient, HttpRequestAdapter.describeObject(AttachmentApiClient::class.java))
    }

    @MessagingModuleScope
    @Provides
    fun createFileService(context: Context): MessagingDataSource {
        return SendbirdDataSource(context)
    }

    @MessagingModuleScope
    @Provides
    fun createApiClient(
        context: Context, logger: Logger, httpConfig: AuthConfig, connectionHelper: OfflineAccess,
        dbHelper: ACDbHelper, userSettings: ACUserSettings): RequestContext {
        // This RequestContext pulls in createHttpConfig, createConnectionHelper and
        // createDatabaseHelper, so asking for anything HTTP-backed builds all three.
        return SessionProvider(context, httpConfig, connectionHelper, userSettings, dbHelper, logger)
    }

    @MessagingModuleScope
    @Provides
    fun createAttachmentRemoteSource(service: MessagingDataSource): MessageProviderRepository {
        return MessageProviderRepositoryImpl(service)
    }

    @MessagingModuleScope
    @Provides
    fun createLocalDataSource(dbHelper: ACDbHelper): MessagingLocalSource {
        return messaging.MessagingRepository(dbHelper)
    }

    @MessagingModuleScope
    @Provides
    @Named("coroutines")
    fun createCoroutineScope(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @MessagingModuleScope
    @Provides
    fun createRemoteDataSource(params: RequestContext, tag: Any): MessagingRemoteSource {
        return MessagingApi(params, tag)
    }

    @MessagingModuleScope
    @Provides
    fun createAttachmentStorage(): AttachmentStorage {
        return AttachmentStorageImpl(context)
    }

    @MessagingModuleScope
    @Provides
    fun getContext(): Context {
        return context
    }

    @MessagingModuleScope
    @Provides
    fun createHttpConfig(deviceSettings: ACDeviceSettings,
                           userAdapter: SettingRepository<ACUser>
    ):
            AuthConfig {
        // Because the result is scoped, the stored user is read once, when AuthConfig is first
        // injected. If no user is stored, Credentials gets null keys but still takes the host name
        // from the device settings.
        val user = userAdapter.loadSetting()
        return Credentials(deviceSettings.hostName, user?.publicKey, user?.privateKey)
    }

    @MessagingModuleScope
    @Provides
    fun provideConfig():
            AnalyticsSink {
        return AnalyticsHelper
    }

    @MessagingModuleScope
    @Provides
    fun createUserAdapter(dbHelper: ACDbHelper): SettingRepository<ACUser> {
        // The user is loaded from and saved under the "setting_api_session" key in the shared
        // database helper.
        return SettingRepository(dbHelper, ACUser::class.java, "setting_api_session")
    }


    @MessagingModuleScope
    @Provides
    fun createSyncAdapter(params: RequestContext): UserRepository {
        return UserRepository(params)
    }


    @MessagingModuleScope
    @Provides
    fun createRepository(
        dataSource: MessagingRemoteSource,
        localDataSource: MessagingLocalSource
    ): MessagingRepository {
        return MessagingRepositoryImpl(dataSource, localDataSource)
    }

    @MessagingModuleScope
    @Provides
    fun createAttachmentDataSource(params: RequestContext,
                                   tag: Any
    ): AttachmentRepository {
        return AttachmentRepositoryImpl(params, tag)
    }

    @MessagingModuleScope
    @Provides
    fun createConverterFactory(): Any {
        // Dagger binds the bare Any type to this value, so it becomes the tag for MessagingApi and
        // AttachmentRepositoryImpl. Any second unqualified Any provider would clash with it.
        return HttpRequestAdapter.describeObject(context)
    }


    @MessagingModuleScope
    @Provides
    fun createConnectionHelper(context: Context, userSettings: ACUserSettings): OfflineAccess {
        return ConnectionHelper(context, userSettings)
    }

    @MessagingModuleScope
    @Provides
    fun createAttachmentUseCase(
        attachmentRepository: AttachmentRepository,
        fileAdapter: AttachmentApiClient,
    ): AttachmentFileLoader {
        return AttachmentFileLoader(attachmentRepository, fileAdapter)
    }

    companion object
}
