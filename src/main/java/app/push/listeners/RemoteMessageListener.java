/*
 * Callback that receives an incoming Firebase RemoteMessage.
 */
package app.push.listeners;

import com.google.firebase.messaging.RemoteMessage;

public interface RemoteMessageListener {
    public void onMessageReceived(RemoteMessage remoteMessage);
}
