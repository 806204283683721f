package app.messaging.worker

import android.content.Context
import android.content.Intent
import androidx.lifecycle.asFlow
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.chat2.ChatMain
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import app.di.messaging.MessagingComponentHolder
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import messageprovider.MessageProviderRepository
import messaging.MessagingLocalSource
import messaging.sendbird.ChatStarter
import messaging.repository.MessagingRepository
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * Counts the signed-in user's unread chat messages and broadcasts the count for the badge
 * (ActionUnreadMessages with ExtraUnreadMessagesCount).
 */
class MessageCountWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    lateinit var context: Context
    lateinit var channelStore: MessageProviderRepository
    lateinit var localSource: MessagingLocalSource
    lateinit var messageRepository: MessagingRepository
    lateinit var userSettings: ACUserSettings

    override suspend fun doWork(): Result {
        MessagingComponentHolder.getComponent(applicationContext).inject(this)
        if (!userSettings.isAuthenticated) {
            return Result.success()
        }
        // The stored chat session is used first; otherwise the backend's current one. The chat
        // starts with it as the Messages screen starts it, at the hosts of the app's settings.
        ChatStarter.start(applicationContext) ?: return Result.retry()
        val count = countUnread() ?: return Result.retry()
        val intent = Intent(ACTION_UNREAD_MESSAGES).putExtra(EXTRA_UNREAD_MESSAGES_COUNT, count)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        return Result.success()
    }

    // Asks the connected chat provider for the unread channel count.
    private suspend fun countUnread(): Int? =
        suspendCancellableCoroutine { continuation ->
            ChatMain.getUnreadChannelCount { count, e ->
                continuation.resume(if (e == null) count else null)
            }
        }

    companion object {
        const val ACTION_UNREAD_MESSAGES = "MessageCountWorker.ActionUnreadMessages"
        const val EXTRA_UNREAD_MESSAGES_COUNT = "MessageCountWorker.ExtraUnreadMessagesCount"
        private const val WORK_NAME = "MessageCountWorker"
        private const val PERIODIC_WORK_NAME = "MessageCountWorker.Periodic"

        // Counts once, now.
        @JvmStatic
        fun startIn(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<MessageCountWorker>().build()
            )
        }

        // Counts again every 15 minutes (the shortest period WorkManager allows).
        @JvmStatic
        fun schedule(context: Context) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<MessageCountWorker>(15, TimeUnit.MINUTES).build()
            )
        }
    }
}

/**
 * Suspends until the first emission and returns null if that holder or its data is null.
 */
private suspend fun <T> ResultLiveData<ValueHolder<T>>.firstDataOrNull(): T? {
    return asFlow().first()?.data?.value
}
