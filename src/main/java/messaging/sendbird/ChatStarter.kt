package messaging.sendbird

import android.content.Context
import androidx.lifecycle.asFlow
import android.preference.PreferenceManager
import app.chat2.ChatMain
import app.messagequery.InitParams
import app.services.ApplicationServices
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession
import com.draderen.repositories.messaging.model.toMessagingSession
import com.sendbird.android.exception.SendbirdException
import handler.InitHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import messaging.MessagingApi
import messaging.MessagingRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Starts the signed-in user's chat before the messaging screens read it: the stored chat session,
 * or the backend's (api/v1/securemessaging/auth, then stored), the chat SDK's init with the
 * session's app id, and the connection as the session's user. The chat service's hosts are the
 * app preferences chat_api_host and chat_ws_host; without them the SDK takes its default hosts.
 * Returns the session once connected, or null.
 */
object ChatStarter {
    const val PREF_API_HOST = "chat_api_host"
    const val PREF_WS_HOST = "chat_ws_host"

    suspend fun start(context: Context): MessagingSession? = withContext(Dispatchers.Main) {
        val local = MessagingRepository(ApplicationServices.getServices().dbHelper)
        val session = local.getCurrentSession().asFlow().first()?.data?.value
            ?: MessagingApi(ApplicationServices.adapterParams(), "ChatStarter").fetchAuth().asFlow().first()
                ?.data?.value?.toMessagingSession()?.also { local.saveSession(it) }
        val appId = session?.appId
        val userId = session?.userId
        if (session == null || appId == null || userId == null || !init(context, appId)) return@withContext null
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        suspendCoroutine { continuation ->
            ChatMain.connectWithParams(userId, session.accessToken,
                preferences.getString(PREF_API_HOST, null), preferences.getString(PREF_WS_HOST, null)) { _, e ->
                continuation.resume(if (e == null) session else null)
            }
        }
    }

    private suspend fun init(context: Context, appId: String): Boolean = ChatMain.isReady() || suspendCoroutine { continuation ->
        ChatMain.init(InitParams(appId, context.applicationContext, false), object : InitHandler {
            override fun onSucceeded() = continuation.resume(true)

            override fun onUpgradeComplete() {}

            override fun onFailed(e: SendbirdException) = continuation.resume(false)
        })
    }
}
