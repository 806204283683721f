/*
 * Handles the result of a GmsClient connection attempt that carries a service IBinder. checkBinder
 * first checks that the binder's interface descriptor equals the client's service descriptor, then
 * builds the service interface and requires GmsClient.isValidState to pass for (2, 4) or (3, 4).
 * Only then does it clear the stored connection result and notify the connected listener with the
 * client's connection hint. onResult reports a failed ConnectionResult to the failure listener, if
 * there is one, and always to dispatchFailure.
 */
package app.gms;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.common.ConnectionResult;

import io.sentry.android.core.SentryLogcatAdapter;

public final class BinderHandler extends ConnectionHandler {
    public final IBinder binder;
    final GmsClient client;

    public BinderHandler(GmsClient gmsClient, int i, IBinder iBinder, Bundle bundle) {
        super(gmsClient, i, bundle);
        this.client = gmsClient;
        this.binder = iBinder;
    }

    @Override
    protected final void onResult(ConnectionResult connectionResult) {
        // With no failure listener registered, only dispatchFailure runs.
        if (GmsClient.getConnectionFailedListener(this.client) != null) {
            GmsClient.getConnectionFailedListener(this.client).onConnectionFailed(connectionResult);
        }
        this.client.dispatchFailure(connectionResult);
    }

    @Override
    protected final boolean checkBinder() {
        try {
            IBinder iBinder = this.binder;
            FlagLoadTask.checkNotNull(iBinder);
            String interfaceDescriptor = iBinder.getInterfaceDescriptor();
            // A mismatch means the binder serves another interface, so checkBinder logs both
            // descriptors and returns false before creating any interface.
            if (!this.client.getServiceDescriptor().equals(interfaceDescriptor)) {
                SentryLogcatAdapter.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + interfaceDescriptor);
                return false;
            }
            IInterface createServiceInterface = this.client.createServiceInterface(this.binder);
            // A null interface or neither state check passing ends in false before any listener is
            // told.
            if (createServiceInterface == null || !(GmsClient.isValidState(this.client, 2, 4, createServiceInterface) || GmsClient.isValidState(this.client, 3, 4, createServiceInterface))) {
                return false;
            }
            // The stored connection result is cleared only after validation succeeds, just before
            // the connected callback.
            GmsClient.setConnectionResult(this.client, null);
            GmsClient gmsClient = this.client;
            Bundle connectionHint = gmsClient.getConnectionHint();
            if (GmsClient.getConnectedListener(gmsClient) != null) {
                GmsClient.getConnectedListener(gmsClient).onConnected(connectionHint);
            }
            return true;
        } catch (RemoteException unused) {
            SentryLogcatAdapter.w("GmsClient", "service probably died");
            return false;
        }
    }
}
