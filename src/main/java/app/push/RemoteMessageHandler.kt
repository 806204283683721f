/*
 * Turns an incoming Firebase Cloud Messaging message into a local notification. Values from the
 * notification payload win, and the data payload only fills those still null. A data entry under
 * "sendbird" is parsed as SendBirdNotificationData and overrides the title, body and link; it can
 * also mark the message delivered in the chat module. The collected values then go to
 * NotificationHelper.
 */
package app.push

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.chat2.ChatMain
import app.notifications.NotificationHelper
import app.push.listeners.RemoteMessageListener
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.services.firebase.data.SendBirdNotificationData
import com.google.firebase.messaging.RemoteMessage
import com.draderen.core.util.StringUtils2

class RemoteMessageHandler(
  private val context: Context,
  private val notificationHelper: NotificationHelper,
  private val userContext: ACUserContext
) : RemoteMessageListener {

  constructor(context: Context) : this(context,
    NotificationHelper(context),
    ApplicationServices.getSessionComponent().userContext())

  companion object {}

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {

    var type: String? = null
    var text: String? = null
    var channelId: String? = null
    var link: Uri? = null
    var priority: Int? = null
    val notification = remoteMessage.notification
    if (notification != null) {
      type = notification.title
      text = notification.body
      priority = notification.notificationPriority
      // A notification payload always leaves priority set, so the data "priority" entry is read
      // only when the message has no notification payload.
      if (priority == null) {
        priority = NotificationCompat.PRIORITY_HIGH
      }
      channelId = notification.channelId
      link = notification.link
    }

    val data = remoteMessage.data
    if (!data.isEmpty()) {
      if (type == null) {
        type = remoteMessage.data["title"]
      }
      if (text == null) {
        text = remoteMessage.data["body"]
      }
      if (priority == null) {
        val value = remoteMessage.data["priority"]
        priority = if (value != null) StringUtils2.toInteger(value) else null
      }
      if (channelId == null) {
        channelId = remoteMessage.data["android_channel_id"]
      }
      if (link == null) {
        val value = remoteMessage.data["link"]
        link = if (value != null) Uri.parse(value) else null
      }
      if (remoteMessage.data.containsKey("sendbird")) {
        val gson = SendBirdNotificationData().getSerializer()
        val sendBirdNotificationData =
          gson.fromJson(remoteMessage.data["sendbird"], SendBirdNotificationData::class.java)

        // The parsed push title replaces the title when present; otherwise the earlier title
        // stays.
        type = sendBirdNotificationData?.push_title?.toString() ?: type
        val yourNewMessageFromText = context.getString(R.string.you_have_a_new_message_from)

        // The body is always replaced by the localized prefix plus the sender's name.
        text =
          yourNewMessageFromText + " " + sendBirdNotificationData?.sender?.name
        val channelUrl = sendBirdNotificationData?.channel?.channel_url
        // The link always becomes a communications URL ending in the channel URL, replacing any
        // earlier link.
        link = Uri.parse("https://open.company.example/communications/${channelUrl}")

        // only when we have been granted permission to see communications
        if (userContext.getPermissions().secureMessagingPermission().view()) {
          // chat module is up
          if (ChatMain.isReady()) {
            ChatMain.markAsDelivered(data)
          }
        }
      }

    }
    // A missing priority is sent as 0. This happens only when there is no notification payload and
    // the data priority entry is absent or converts to null.
    notificationHelper.showNotification(type, text, priority ?: 0, channelId, link)
  }

}
