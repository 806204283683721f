package app.push.listeners;

import com.google.firebase.messaging.m0_2;

/**
 * Implemented by anything that must handle an incoming remote message.
 */
public interface RemoteMessageListener {
    public void onMessageReceived(m0_2 remoteMessage);
}
