package app.session4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.services.ApplicationServices
import network.ConnectionHelper
import broadcast.BroadcastSender
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import logging2.LoggerProvider
import java.util.Date

// Broadcast receiver monitoring the device's network connectivity status.
class ConnectivityReceiver(private val connectionHelper: ConnectionHelper)  : BroadcastReceiver() {

    // User context to record date of last coming online for current user.
    private val userContext: ACUserContext = ApplicationServices.getSessionComponent().userContext()

    // True if the connection helper reports a network connection.
    private val isConnected: Boolean
        get() = connectionHelper.isConnected()

    // Notify listeners when the connectivity state changes.
    fun notifyConnectionChanged(context: Context, connected: Boolean) {

        LoggerProvider.getLogger().debug(
            "ConnectivityBroadcastReceiver", "connectionChanged: isConnected = " + connected
        )

        // The broadcast stays inside this app. Listeners must match this action string and read
        // the connected flag from this extra key.
        BroadcastSender.sendLocalIntent(
            context,
            Intent("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged")
                .putExtra("ACConnectionHelper.ExtraIsConnected", connected)
        )

        // Only a connect sets lastOnline, so it holds the most recent time the user came online,
        // not when they went offline.
        if (connected) {
            userContext.settings.lastOnline = Date()
        }
    }

    // React to changes in connectivity state by notifying listeners.
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored. The state comes from the connection helper at receive time,
        // not from the intent.
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            notifyConnectionChanged(context, isConnected)
        }
    }

    companion object
}
