package app.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.splash.ACSplashActivity
import device.NotificationDisplay

/**
 * Wrapper for system Android notification manager which provides common functionality for creating
 * and canceling notifications provides convenience methods using code and configuration common to
 * the app
 */
class AppNotificationManager(base: Context) : ContextWrapper(base), NotificationDisplay {
    /**
     * When nothing is assigned or null was set, the getter returns a new value built around
     * ACSplashActivity.
     */
    var contentIntent: TaskStackBuilder? = null
        get() = field ?: TaskStackBuilder.create(this).addNextIntent(Intent(this, ACSplashActivity::class.java))

    private val smallIcon: Int
        get() = R.drawable.ic_notification_alaya

    private val accentColor: Int
        get() = resources.getColor(R.color.ac_blue_deep)


    /**
     * TargetApi only silences lint. Nothing here checks the API level at runtime.
     */
    @TargetApi(Build.VERSION_CODES.O)
    override fun createNotification(
            title: String?,
            text: String?,
            channelId: String,
            priority: Int
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setColor(accentColor)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(priority)
    }

    override fun showNotification(
            builder: NotificationCompat.Builder,
            id: Int,
    ) {
        // FLAG_IMMUTABLE is required when targeting Android 12 and later. The notification's id is
        // the request code, so each notification keeps its own PendingIntent and extras;
        // FLAG_UPDATE_CURRENT replaces only those of a notification posted again with the same id.
        builder.setContentIntent(contentIntent?.getPendingIntent(id, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        // Posting with an id that is already shown replaces that notification.
        getNotificationManager(this).notify(id, builder.build())
    }

    /**
     * Uses the passed context, not this wrapper.
     */
    fun cancelNotification(context: Context, id: Int) {
        getNotificationManager(context).cancel(id)
    }

    companion object {
        fun getNotificationManager(context: Context): NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Removes every notification this app has posted, including ones not created through this
         * class.
         */
        @JvmStatic
        fun cancelAllNotifications(context: Context): Unit =
                getNotificationManager(context).run {
                    cancelAll()
                }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(channel: NotificationChannel?) {
        // A null channel is ignored.
        channel?.run {
            getNotificationManager(this@AppNotificationManager).createNotificationChannel(this)
        }
    }
}
