/*
 * Takes a ready-built Notification and an int id out of the incoming broadcast intent and posts
 * them through the system NotificationManager, and posts nothing when the notification extra is
 * absent.
 */
package com.draderen.core.util.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

internal class WorkSessionNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // API 33 added the typed getParcelableExtra overload, and older versions only have the
        // untyped one, hence the branch.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("NotificationReceiver-notification", Notification::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Notification>("NotificationReceiver-notification")
        }
        val notificationId = intent.getIntExtra("NotificationReceiver-notification_id", 0)
        if (notification != null) {
            notificationManager.notify(notificationId, notification)
        }
    }

    companion object
}
