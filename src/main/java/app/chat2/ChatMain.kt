package app.chat2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import app.chat.main.ApiClient
import app.chat.main.SendbirdChatMain
import app.chat.main.isAccepted
import app.json.convert.Bound
import app.json.convert.CallbackDispatcher
import app.json.convert.ExecutorFactory
import app.json.convert.Preloader
import app.json.convert.QueueOps
import app.json.convert.Response
import app.json.convert.TimestampTracker
import app.json.convert.getIntOrDefault
import app.json.convert.getLong
import app.messagequery.ApplicationUserListQueryParams
import app.messagequery.CustomTypeCountParams
import app.messagequery.InitParams
import app.channel.GroupChannel
import app.channel.SupportedFilters
import app.monitor.AppStateTracker
import channel.cache.CacheClearMode
import channel.cache.DatabaseFileManager
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.exception.SendbirdMalformedDataException
import com.google.gson.JsonObject
import com.sendbird.android.user.User
import handler.ChannelEventListener
import handler.ConnectHandler
import handler.DeliveryHandler
import handler.DisconnectHandler
import handler.PushTokenHandler
import handler.UnreadCountCallback
import handler.UnreadCountHandler
import handler.UnreadCountHandler2
import handler.InitHandler
import push.EventLogger
import com.sendbird.android.push.PushTokenType
import query.ListQuery
import request.ChannelListRequest
import logging.LogLevel
import logging.Logger
import net.zetetic.database.sqlcipher.SQLiteDatabaseCorruptException
import org.conscrypt.Conscrypt
import org.json.JSONException
import org.json.JSONObject
import preferences.AppLifecycleStore
import preferences.LocalCacheStore
import preferences.UserLifecycleStore
import database.DatabaseSpec
import command.RequestType
import encryption.CryptoConfig
import delivery.DeliveryReceiptRequest
import java.security.Security
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

object ChatMain {
    private val lifecycleTracker = AppStateTracker()
    private var chatMain: SendbirdChatMain? = null
    private var executor: ExecutorService? = null
    private var pendingRunnable: Runnable? = null
    private var dbSetupFinished = false

    @JvmStatic
    fun getDbFileSize(context: Context): Long =
        DatabaseFileManager.getMasterDatabaseSize(context)

    @JvmStatic
    val connectionState: ConnectionState
        get() = chatMain?.getConnectionState() ?: ConnectionState.CLOSED

    @JvmStatic
    val currentUser: User?
        get() = chatMain?.context?.session

    @JvmStatic
    val androidSdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    @JvmStatic
    val sdkVersion: String
        get() = "4.15.4"

    @JvmStatic
    fun getUnreadChannelCount(
        params: CustomTypeCountParams = CustomTypeCountParams(),
        handler: UnreadCountHandler?
    ) {
        requestUnreadChannelCount(params, UnreadCountCallback { count, feedCount, e ->
            notifyUnreadCountError(handler, count, feedCount, e)
        })
    }

    @JvmStatic
    fun requestUnreadChannelCount(
        params: CustomTypeCountParams,
        callback: UnreadCountCallback?
    ) {
        val copiedParams = params.copy()
        val predicate = SupportedFilters.supported
        if (!predicate.contains(copiedParams.superChannelFilter)) {
            // Reports the unsupported filter, the request below is still sent
            CallbackDispatcher.dispatch(callback) {
                val e = SendbirdInvalidArgumentsException(
                    "SuperChannelFilter (${copiedParams.superChannelFilter}) is not supported." +
                            " Only supports $predicate"
                )
                Logger.warn(e.message)
                it.onResult(0, 0, e)
            }
        }

        val request = ChannelListRequest(
            mainInstance.context, copiedParams, currentUser
        )

        mainInstance.messageSender.requestApi(request, null) { response ->
            handleUnreadCountResponse(callback, response)
        }
    }


    private fun notifyUnreadCountError(
        handler: UnreadCountHandler?,
        count: Int,
        feedCount: Int,
        e: SendbirdException?
    ) {
        handler?.onResult(count, e)
    }


    private fun handleUnreadCountResponse(
        callback: UnreadCountCallback?,
        response: Response<JsonObject>
    ) {
        when (response) {
            is Response.Success -> {
                val unreadCount = response.value.getIntOrDefault("unread_count", 0)
                val unreadFeedCount = response.value.getIntOrDefault("unread_feed_count", 0)
                CallbackDispatcher.dispatch(callback) { it.onResult(unreadCount, unreadFeedCount, null) }
            }

            is Response.Failure -> {
                CallbackDispatcher.dispatch(callback) { it.onResult(0, 0, response.error) }
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun init(initParams: InitParams, handler: InitHandler) {
        val params = initParams.copy(
            cryptoConfig = CryptoConfig.from(initParams.cryptoConfig)
        )
        params.chatMainFactory = initParams.chatMainFactory

        if (startInit(params, handler) && initParams.foregroundOnInit) {
            lifecycleTracker.markForeground()
        }
    }

    private fun installConscryptProvider() {
        Logger.debug("initConscrypt")

        try {
            val provider = Conscrypt.newProvider()
            val insertIndex = Security.insertProviderAt(provider, 1)
            Logger.debug("conscrypt inserted at $insertIndex")
        } catch (e: NoClassDefFoundError) {
            println("[SendbirdChat] To enable TLS 1.3, do not exclude conscrypt from your build.gradle")
            Logger.error(e)
        } catch (e: Throwable) {
            println("[SendbirdChat] TLS 1.3 might be disabled for some unknown reason.")
            Logger.error(e)
        }
    }

    private fun notifyInitSuccess(handler: InitHandler) {
        CallbackDispatcher.dispatch(handler) { handler.onSucceeded() }
    }

    private fun startInit(initParams: InitParams, handler: InitHandler): Boolean {
        val logger = Logger
        if (logger.getLevel().order > LogLevel.DEV.order) {
            logger.setLevel(initParams.logLevel)
        }

        Logger.info("init: $initParams")

        Preloader.preload()

        if (initParams.appId.isBlank()) {
            Logger.error("App ID should contain a valid value.")
            CallbackDispatcher.dispatch(handler) {
                val e = SendbirdInvalidArgumentsException("App ID should contain a valid value.")
                Logger.warn(e.message)
                handler.onFailed(e)
            }
            return false
        }
        var future: Future<*>? = null
        val main = chatMain
        if (main != null) {
            val apiClient: ApiClient? = main.context
            if (apiClient != null) {
                if (apiClient.matchesConfig(initParams)) {
                    Logger.debug(
                        "same init. isDbOpened = ${chatMain?.dbManager?.isOpen}," +
                                " isDatabaseSetupFinished = $dbSetupFinished"
                    )
                    chatMain?.context?.reinitialize(initParams)

                    if (initParams.useLocalCaching && !dbSetupFinished) {
                        executor?.let {
                            future = QueueOps.submit(it) { ChatMain.notifyInitSuccess(handler) }
                        }

                        if (future == null) {
                            CallbackDispatcher.dispatch(handler) {
                                handler.onSucceeded()
                            }
                        }
                    } else {
                        CallbackDispatcher.dispatch(handler) {
                            handler.onSucceeded()
                        }
                    }

                    return true
                }
            }
        }

        val oldExecutor = executor
        if (oldExecutor != null) {
            QueueOps.shutdownExecutor(oldExecutor)
        }
        executor = ExecutorFactory.newSinglePool("sbc_cme_${System.currentTimeMillis()}")

        thread { installConscryptProvider() }

        val context = initParams.context

        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val manager = systemService as ConnectivityManager

        LocalCacheStore.initialize(context.applicationContext)
        UserLifecycleStore.initialize(context.applicationContext)
        AppLifecycleStore.initialize(context.applicationContext)

        Logger.debug("previous chatMain exists: ${chatMain != null}")

        if (chatMain.isAccepted(initParams)) {
            (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(lifecycleTracker)
            lifecycleTracker.reset()
            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(lifecycleTracker)
            chatMain?.destroy(CacheClearMode.DB_AND_MEMORY)
            chatMain = null
            TimestampTracker.clearTimestamps()

            try {
                executor?.let {
                    future = QueueOps.submit(it) { createChatMain(initParams) }
                }
                future?.get(5, TimeUnit.SECONDS)
            } catch (e: Exception) {
                executor?.shutdownNow()
                val error = if (e.cause is UnsatisfiedLinkError) {
                    SendbirdException(
                        "There's no sqlcipher dependencies. " + e.message,
                        e,
                        800701
                    )
                } else {
                    SendbirdException(
                        "SendbirdChatMain initialize failed. $e ${e.message}\n${TimestampTracker.snapshot()}",
                        e,
                        800103
                    )
                }
                Logger.error(error)
                CallbackDispatcher.dispatch(handler) { it.onFailed(error) }
                return false
            }
        }

        val chatMain = this.chatMain
        if (chatMain == null) {
            val err =
                IllegalStateException("SendbirdChatMain null. Current init process interrupted from consecutive SendbirdChat.init() call.")
            CallbackDispatcher.dispatch(handler) {
                it.onFailed(
                    SendbirdException(err, 800100)
                )
            }
            return false
        }

        chatMain.context.reinitialize(initParams)

        if (initParams.useLocalCaching) {
            QueueOps.execute(executor) { clearStaleCache(initParams, chatMain) }
            dbSetupFinished = false
            setupLocalCache(chatMain, context, initParams.appId, handler)
        } else {
            dbSetupFinished = true
            QueueOps.execute(executor) { resetCacheSync(context) }
            CallbackDispatcher.dispatch(handler) { it.onSucceeded() }
        }

        return true
    }

    private fun clearStaleCache(initParams: InitParams, chatMain: SendbirdChatMain) {
        AppLifecycleStore.migrateKeys()
        initParams.cryptoConfig.clear()

        AppLifecycleStore.getBoolean("KEY_SQLCIPHER_ENABLED").let { sqlcipherEnabled ->
            if (sqlcipherEnabled != null && false != sqlcipherEnabled) {
                Logger.info(
                    "SqlcipherConfig has changed. Use sqlcipher:$sqlcipherEnabled -> false." +
                            " Clear cached data and re-initialize db."
                )
                clearCachedDataBlocking(initParams.context)
            }
        }

        val savedAppId = AppLifecycleStore.getString("KEY_CURRENT_APPID")
        Logger.info("savedAppId: $savedAppId")
        if (!savedAppId.isNullOrEmpty() && savedAppId != initParams.appId) {
            Logger.warn("-- The previous app id and current app id is not matched.")
            Logger.dev("isDatabaseSetupFinished: $dbSetupFinished")
            if (!dbSetupFinished) {
                clearCachedDataBlocking(initParams.context)
            } else {
                chatMain.stopLocalCachingJobs(CacheClearMode.DB_AND_MEMORY)
                LocalCacheStore.clearAll()
                AppLifecycleStore.clearAll()
            }
        }
    }

    private fun resetCacheSync(context: Context): SendbirdException? {
        LocalCacheStore.clearAll()
        AppLifecycleStore.clearAll()
        return clearCachedDataBlocking(context)
    }

    @JvmStatic
    fun isReady(): Boolean {
        return isInitialized() && dbSetupFinished
    }

    private fun createChatMain(initParams: InitParams) {
        chatMain = initParams.chatMainFactory.createClient(initParams, lifecycleTracker)
    }

    @JvmStatic
    @Synchronized
    fun markAsDelivered(data: Map<String, String>, handler: DeliveryHandler? = null) {
        Logger.dev(">> markAsDelivered(). data : $data")
        if (!data.containsKey("sendbird")) {
            Logger.debug("Push notification payload does not contain sendbird payload.")
            if (handler != null) {
                CallbackDispatcher.dispatch(handler) {
                    it.onResult(
                        SendbirdMalformedDataException(
                            "Push notification payload does not contain sendbird payload."
                        )
                    )
                }
            }
            return
        }

        var channelUrl: String? = null
        var payload: JSONObject? = null

        try {
            val sendbirdPayload = data["sendbird"]; payload = if (sendbirdPayload != null) JSONObject(sendbirdPayload) else null
        } catch (e: JSONException) {
            Logger.dev(e)
        }

        if (payload == null) {
            Logger.warn("Push notification payload's 'sendbird' key is not in JSON format.")
            if (handler != null) {
                CallbackDispatcher.dispatch(handler) {
                    it.onResult(
                        SendbirdMalformedDataException(
                            "Push notification payload's 'sendbird' key is not in JSON format."
                        )
                    )
                }
            }
            return
        }

        val channelObj = payload.optJSONObject("channel"); if (channelObj != null) {
            channelUrl = channelObj.optString("channel_url");
        }
        val messageId = payload.optLong("message_id")

        if (channelUrl == null || channelUrl.isBlank()) {
            Logger.warn("'sendbird' object does not contain channelUrl. channelObj: $channelObj")
            if (handler != null) CallbackDispatcher.dispatch(handler) {
                it.onResult(
                    SendbirdMalformedDataException(
                        "'sendbird' object does not contain channelUrl. channelObj: $channelObj"
                    )
                )
            }
        } else {
            val deliveryPayload = EventLogger.extractPayload(payload, RequestType.DELIVERY_RECEIPT)

            if (deliveryPayload == null) {
                if (handler != null) CallbackDispatcher.dispatch(handler) {
                    it.onResult(
                        SendbirdMalformedDataException(
                            "Can't use markAsDelivered() feature."
                        )
                    )
                }
                return
            }

            val request = DeliveryReceiptRequest(channelUrl, messageId, deliveryPayload)
            val targetChannelUrl = channelUrl

            mainInstance.messageSender.requestApi(request, null) { response ->
                handleDeliveryResponse(handler, targetChannelUrl, response)
            }
        }
    }

    private fun handleDeliveryResponse(
        handler: DeliveryHandler?,
        channelUrl: String,
        response: Response<JsonObject>
    ) {
        when (response) {
            is Response.Success -> {
                val userId = currentUser?.userId
                if (userId != null) {
                    val number = response.value.getLong("ts")
                    number?.let {
                        val timestamp = it.toLong()
                        val channel = mainInstance.localCacheManager.channelCacheManager.getChannelFromCache(channelUrl)
                        if (channel != null) {
                            (channel as? GroupChannel)?.updateDeliveryReceipt(
                                userId, timestamp
                            )
                        }
                    }
                }

                if (handler != null) CallbackDispatcher.dispatch(handler) { it.onResult(null) }
            }

            is Response.Failure -> {
                val error: SendbirdException = response.error
                if (handler != null) {
                    CallbackDispatcher.dispatch(handler) { it.onResult(error) }
                }
            }

            else -> {
                val e = SendbirdException("Unknown exception", 800130)
                if (handler != null) {
                    CallbackDispatcher.dispatch(handler) { it.onResult(e) }
                }
            }
        }
    }

    @JvmStatic
    fun registerGcmToken(gcmRegToken: String, handler: PushTokenHandler?) {
        registerGcmTokenInternal(gcmRegToken, false, handler)
    }

    @JvmStatic
    fun registerGcmTokenInternal(
        gcmRegToken: String,
        force: Boolean,
        handler: PushTokenHandler?
    ) {
        mainInstance.currentUserManager.registerPushToken(
            PushTokenType.GCM, gcmRegToken, force, false, false
        ) { result, e ->
            CallbackDispatcher.dispatch(handler) { it.onResult(result, e) }
        }
    }

    @JvmStatic
    fun getCachedChannel(identifier: String): ChannelEventListener? {
        if (identifier.length == 0) {
            return null
        }
        return mainInstance.getOrCreateHandler(identifier)
    }

    @JvmStatic
    fun getCachedUser(identifier: String): UnreadCountHandler2? {
        if (identifier.length == 0) return null
        return mainInstance.currentUserManager.getUser(identifier)
    }

    internal fun requireMainInstance(warnIfDbNotReady: Boolean = true): SendbirdChatMain {
        val main = chatMain
        if (main == null) {
            Logger.error(
                "SendbirdChat instance hasn't been initialized. Try SendbirdChat.init()."
            )
            throw RuntimeException(
                "SendbirdChat instance hasn't been initialized."
            )
        }
        if (!dbSetupFinished && warnIfDbNotReady) {
            Logger.error("SendbirdChat db setup is not finished yet.")
        }
        return main
    }

    private fun setupLocalCache(
        main: SendbirdChatMain,
        context: Context,
        appId: String,
        handler: InitHandler
    ) {
        Logger.debug("setupLocalCache")
        val future = executor?.let {
            QueueOps.submit(it) { initLocalCacheDb(main, context, appId, handler) }
        }
        if (future == null) {
            CallbackDispatcher.dispatch(handler) {
                val sdkError = 800100
                val connectionError = IllegalStateException(
                    "ChatMainExecutor is disabled. " +
                            "Current init process interrupted from consecutive SendbirdChat.init() call.",
                )
                it.onFailed(SendbirdException(connectionError, sdkError))
            }
        }
    }

    private fun initLocalCacheDb(
        main: SendbirdChatMain,
        context: Context,
        appId: String,
        handler: InitHandler
    ) {
        try {
            val latch = CountDownLatch(1)

            val applicationContext = context.applicationContext
            main.registerConnectionHandler(
                applicationContext,
                object : DatabaseSpec {
                    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                        Logger.dev(">> onUpgrade, oldVersion=$oldVersion, newVersion=$newVersion")
                        CallbackDispatcher.dispatch(handler) { it.onUpgradeComplete() }
                    }

                    override fun onOpenStart() {
                        Logger.dev(">> SendbirdChat database onStarted")
                    }

                    override fun onCreate() {
                        Logger.dev(">> SendbirdChat database onCreate")
                    }

                    override fun onOpen() {
                        Logger.dev(">> SendbirdChat database has been opened")
                    }

                    override fun onOpenEnd() {
                        Logger.dev(">> SendbirdChat database onCompleted")
                        latch.countDown()
                    }
                })

            if (!latch.await(
                    60,
                    TimeUnit.SECONDS
                )
            ) {
                throw SendbirdException(
                    "Db initialize took more than 60 seconds.",
                    800700
                )
            }

            AppLifecycleStore.putString("KEY_CURRENT_APPID", appId)
            main.context.initParams.cryptoConfig.clear()
            AppLifecycleStore.putBoolean("KEY_SQLCIPHER_ENABLED", false)
            dbSetupFinished = true
            CallbackDispatcher.dispatch(handler) { it.onSucceeded() }
        } catch (error: Throwable) {
            try {
                if (error is SQLiteDatabaseCorruptException) {
                    clearCache(CacheClearMode.MEMORY_ONLY)
                    Logger.warn(
                        "++ SQLiteDatabaseCorruptException occurred." +
                                " It's highly likely that the password was wrong:" +
                                "\n${Log.getStackTraceString(error)}"
                    )
                    CallbackDispatcher.dispatch(handler) {
                        it.onFailed(
                            SendbirdException(
                                error,
                                800701
                            )
                        )
                    }
                    return
                }
            } catch (th: Throwable) {
                Logger.dev("++ th: " + Log.getStackTraceString(error))
            }

            Logger.warn(
                "++ Changing to useLocalCache=false mode from exception:\n" + Log.getStackTraceString(
                    error
                )
            )
            main.context.trySetInitialized(false)
            clearCachedDataBlocking(context)
            dbSetupFinished = true
            CallbackDispatcher.dispatch(handler) {
                it.onFailed(
                    SendbirdException(
                        error,
                        800700
                    )
                )
            }
        }
    }

    @JvmStatic
    fun unregisterGcmToken(gcmRegToken: String, handler: DeliveryHandler?) {
        mainInstance.currentUserManager.unregisterPushToken(
            PushTokenType.GCM, gcmRegToken
        ) { e -> notifyUnregisterResult(handler, e) }
    }

    private fun notifyUnregisterResult(
        handler: DeliveryHandler?,
        e: SendbirdException?
    ) {
        CallbackDispatcher.dispatch(handler) { it.onResult(e) }
    }

    @JvmStatic
    fun addChannelHandler(identifier: String, handler: ChannelEventListener) {
        Logger.dev("id: $identifier, handler: $handler")
        if (identifier.length == 0) {
            return
        }
        mainInstance.addHandler(identifier, handler)
    }

    @JvmStatic
    fun addUserHandler(identifier: String, handler: UnreadCountHandler2) {
        if (identifier.length == 0) {
            return
        }
        mainInstance.currentUserManager.register(identifier, handler)
    }

    fun clearCachedDataBlocking(context: Context): SendbirdException? {
        Logger.dev("clearCachedDataBlocking")
        var result: SendbirdException? = null
        var outcome: Bound<Boolean, SendbirdException>
        try {
            val main = chatMain
            if (main != null) {
                main.stopLocalCachingJobs(CacheClearMode.DB_ONLY)
                main.dbManager.close()
            }
            val deleted = DatabaseFileManager.deleteMasterDatabase(context)
            LocalCacheStore.migrateChangelogTs()
            outcome = Bound.Left(deleted)
        } catch (e: Throwable) {
            Logger.dev("Exception in deleting database. %s", Log.getStackTraceString(e))
            val main = chatMain
            if (main != null) {
                val db = main.dbManager
                if (db != null) {
                    db.close()
                }
            }
            outcome = Bound.Right(SendbirdException(e))
        }
        when (outcome) {
            is Bound.Left -> {
                if (!outcome.value) {
                    result = SendbirdException(
                        "Failed to clear cached data.",
                        800700
                    )
                }
            }

            is Bound.Right -> {
                result = outcome.value
            }
        }
        return result
    }

    @JvmStatic
    fun connect(userId: String, accessToken: String?, handler: ConnectHandler?) {
        connectWithParams(userId, accessToken, null, null, handler)
    }

    @JvmStatic
    fun connectWithParams(
        userId: String,
        accessToken: String?,
        customHost: String?,
        customSocketHost: String?,
        handler: ConnectHandler?
    ) {
        Logger.dev("-- isInitialized=(${isInitialized()}, ${isReady()})")
        if (!isInitialized()) {
            Logger.error(
                "SendbirdChat.init() should be called" +
                        " with returning true prior to connect()."
            )
            throw RuntimeException(
                "SendbirdChat.init() should be called " +
                        "with returning true prior to connect()."
            )
        } else if (userId.length == 0) {
            CallbackDispatcher.dispatch(handler) {
                val e = SendbirdInvalidArgumentsException(
                    "userId is empty."
                )
                Logger.warn(e.message)
                it.onResult(null, e)
            }
            return
        } else {
            val connectId = System.nanoTime().toString()
            QueueOps.execute(executor) {
                ChatMain.connectInternal(
                    handler,
                    userId,
                    accessToken,
                    customHost,
                    customSocketHost,
                    connectId
                )
            }
        }
    }

    private fun connectInternal(
        handler: ConnectHandler?,
        userId: String,
        accessToken: String?,
        customHost: String?,
        customSocketHost: String?,
        connectId: String
    ) {
        if (!isReady()) {
            Logger.warn(
                "SendbirdChat is not ready yet..(SendbirdChat.init() called=${isInitialized()}," +
                        " db setup complete (if use local caching)=${dbSetupFinished}.)"
            )
            CallbackDispatcher.dispatch(handler) {
                it.onResult(
                    null,
                    SendbirdException(
                        "SendbirdChat is not ready yet..(SendbirdChat.init() called=${isInitialized()}," +
                                " db setup complete (if use local caching)=${dbSetupFinished}.)",
                        800100
                    )
                )
            }
            return
        }

        mainInstance.connect(userId, accessToken, customHost, customSocketHost, connectId) { user, e ->
            notifyConnectResult(handler, connectId, user, e)
        }
    }

    private fun notifyConnectResult(
        handler: ConnectHandler?,
        connectId: String,
        user: User?,
        e: SendbirdException?,
    ) {
        CallbackDispatcher.dispatch(handler) {
            Logger.dev("[${connectId}] handler is called $user $e")
            it.onResult(user, e)
        }
    }

    @JvmStatic
    fun createUserListQuery(params: ApplicationUserListQueryParams): ListQuery {
        return ListQuery(
            mainInstance.context,
            params.copy()
        )
    }

    @JvmStatic
    fun disconnect(handler: DisconnectHandler?) {
        mainInstance.disconnect { notifyDisconnected(handler) }
    }

    private fun notifyDisconnected(handler: DisconnectHandler?) {
        CallbackDispatcher.dispatch(handler) { it.onDisconnected() }
    }

    fun getPendingRunnable(): Runnable? {
        return ChatMain.pendingRunnable
    }

    fun getExecutor(): ExecutorService? {
        return ChatMain.executor
    }

    fun isInitialized(): Boolean {
        return chatMain != null
    }

    internal val mainInstance: SendbirdChatMain
        get() = requireMainInstance()

    fun isDbSetupFinished(): Boolean = dbSetupFinished

    fun clearCache(clearCache: CacheClearMode) {
        chatMain?.destroy(clearCache)
        val apiClient = chatMain?.context
        if (apiClient != null) {
            val context = apiClient.context
            (context as? Application)?.unregisterActivityLifecycleCallbacks(lifecycleTracker)
        }
        chatMain = null
    }
}
