/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message goes to a
 * RemoteMessageHandler. A newly issued token is registered only while the user settings report an
 * authenticated user.
 */
package com.draderen.careworkerapp.services.firebase

import com.google.firebase.messaging.RemoteMessage
import app.push.listeners.RemoteMessageListener
import app.push.RemoteMessageHandler
import app.push.FirebaseTokenHandler
import app.services.ApplicationServices

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    /**
     * The handler is built on first access in onMessageReceived, so a service instance that only
     * receives tokens never creates one.
     */
    private val handlerLazy = lazy { RemoteMessageHandler(context = this) }
    private val handler: RemoteMessageListener by handlerLazy

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        handler.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A token issued during a session is registered now; sign-in registers the current one.
        if (ApplicationServices.getInstance().userSettings.isAuthenticated) FirebaseTokenHandler(this).registerToken(token, null)
    }

}
