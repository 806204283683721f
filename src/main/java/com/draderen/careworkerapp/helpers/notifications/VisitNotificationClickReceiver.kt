/*
 * Clears a visit notification when the broadcast asks for it. The notification id is taken from
 * the visit id extra, and cancel only runs if the cancel flag is true and that id is still among
 * the active notifications.
 */
package com.draderen.careworkerapp.helpers.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VisitNotificationClickReceiver: BroadcastReceiver() {

    companion object {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        // getInt returns 0 for a missing key, so this is null only when the intent or its extras
        // are null.
        val notificationId = intent?.extras?.getInt("VisitLoaderActivity.extra_visit_id")
        val cancelNotification = intent?.extras?.getBoolean("cancel_notification_extra", false) ?: false
        var notification = notificationManager.activeNotifications
            .filter {
                (notificationId!=null && it.id == notificationId)
            }.firstOrNull()?.notification

        if(cancelNotification && notificationId != null && notification != null) {
            notificationManager.cancel(notificationId)
        }
    }
}
