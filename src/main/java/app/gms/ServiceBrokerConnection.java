/*
 * Bridges Android service binding to a GmsClient identified by clientId. On connect it wraps the
 * binder as the service broker, stores it on the client under the client's lock and then starts
 * post-initialization; a null binder records error 16 instead. On disconnect it clears the stored
 * interface under the same lock and posts message 6 with the client id to the client's handler.
 */
package app.gms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBrokerConnection implements ServiceConnection {
    final GmsClient client;
    private final int clientId;

    public ServiceBrokerConnection(GmsClient gmsClient, int i) {
        this.client = gmsClient;
        this.clientId = i;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (!(iBinder == null)) {
            synchronized (GmsClient.getLock(this.client)) {
                GmsClient gmsClient = this.client;
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                // A same-process CaptureTarget is used directly; otherwise ServiceBrokerProxy
                // wraps the binder for cross-process calls.
                CaptureTarget serviceBrokerProxy = (queryLocalInterface == null || !(queryLocalInterface instanceof CaptureTarget)) ? new ServiceBrokerProxy(iBinder) : (CaptureTarget) queryLocalInterface;
                GmsClient.setServiceInterface(gmsClient, serviceBrokerProxy);
            }
            // Called after the lock is released, with status 0 and the stored clientId.
            this.client.onPostInitialize(0, null, this.clientId);
            return;
        }
        GmsClient.setServiceError(this.client, 16);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (GmsClient.getLock(this.client)) {
            // Clearing under the lock keeps it consistent with the assignment made in
            // onServiceConnected.
            GmsClient.setServiceInterface(this.client, null);
        }
        Handler handler = this.client.handler;
        // Posting to the handler defers disconnect handling to the handler's thread; arg1 carries
        // the client id and arg2 is 1.
        handler.sendMessage(handler.obtainMessage(6, this.clientId, 1));
    }
}
