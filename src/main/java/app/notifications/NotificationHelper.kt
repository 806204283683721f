package app.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import app.navigation.DeepLinkResolver
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * Central helper for building and posting notifications. Manages notification channels (Android 8+),
 * supplies deep-link-aware [androidx.core.app.TaskStackBuilder] for notification taps, and uses an auto-incrementing
 * ID scheme to prevent notification collisions.
 */
class NotificationHelper(
        private val context: Context,
        private val notificationManager: AppNotificationManager,
        private val navigationBuilder: DeepLinkResolver,
) {
    /**
     * Reads the session state from ApplicationServices when the helper is constructed, so a
     * session component must already exist at that point.
     */
    constructor(
            context: Context
    ) : this(
            context,
            AppNotificationManager(context),
            DeepLinkResolver(ApplicationServices.getSessionComponent().userContext().permissions)
    )

    /**
     * Registers every id in channelIds whenever a helper is constructed, so each channel exists
     * before a notification names it.
     */
    init {
        // Create the default notification channels.
        channelIds.forEach { id -> createChannel(buildChannel(id)) }
    }

    private fun createChannel(spec: Channel) {
        val channel =
                NotificationChannel(spec.id, spec.name, spec.importance).apply {
                        enableLights(true)
                        lightColor = Color.RED
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        setShowBadge(true)
                        enableVibration(true)
                }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Any id without its own branch is built as the general channel. A new entry in channelIds
     * also needs a branch here, or it is created as "general".
     */
    private fun buildChannel(channelId: String): Channel = when (channelId) {
        VISIT_OFFER_CHANNEL -> { // Visit offers
            Channel(
                    VISIT_OFFER_CHANNEL,
                    context.getString(R.string.visit_offers),
                    NotificationManager.IMPORTANCE_HIGH
            )
        }
        else -> { // Default
            Channel(
                    GENERAL_ID,
                    context.getString(R.string.general),
                    NotificationManager.IMPORTANCE_DEFAULT
            )
        }
    }

    /**
     * Null or unknown channel ids fall back to GENERAL_ID, so a notification always targets a
     * channel registered in init. For example, "promo" becomes "general".
     */
    private fun resolveChannelId(channel: String?): String {
        val c = channel ?: GENERAL_ID
        return if (c in channelIds) c else GENERAL_ID
    }

    /**
     * Shows a local notification with the given parameters. The
     * [androidx.core.app.TaskStackBuilder] is set on the manager so tapping the notification deep-links
     * into the appropriate activity.
     */
    fun showNotification(
            title: String?,
            text: String?,
            priority: Int,
            channel: String?,
            uri: Uri?,
    ) {
        // The intent is reset to null when uri is null, so the manager's getter falls back to its
        // default. Without the reset, the previous notification's deep link would be reused.
        uri?.let {
            notificationManager.contentIntent = navigationBuilder.resolve(context, it)
        } ?: run { notificationManager.contentIntent = null }

        val builder = notificationManager
                .createNotification(title, text, resolveChannelId(channel), priority)
                .apply {
                    setAutoCancel(true)// to remove notification from drawer after click
                }
        // A fresh id is used each time, so a new notification never replaces one still shown.
        notificationManager.showNotification(builder, nextId())
    }

    companion object {
        // these ensure that notifications do not collide
        private val nextNotificationId = AtomicInteger(0)

        /**
         * This counter is shared by all helpers in the process and starts at 1. incrementAndGet
         * gives concurrent callers distinct ids. It restarts when the process restarts.
         */
        private fun nextId(): Int = nextNotificationId.incrementAndGet()

        private const val GENERAL_ID = "general"
        private const val VISIT_OFFER_CHANNEL = "visit_offer"
        /**
         * Membership list used by resolveChannelId. Channels are created in this order.
         */
        private val channelIds = listOf(VISIT_OFFER_CHANNEL, GENERAL_ID)
    }
}
