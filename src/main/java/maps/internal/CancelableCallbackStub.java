/*
 * Receives incoming binder calls for the cancel and finish callbacks and routes each transaction
 * code to the abstract method that a subclass supplies.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class CancelableCallbackStub extends zzb implements CancelableCallback {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 runs onCancel and code 2 runs onFinish; any other code returns false without
        // writing to the reply.
        if (code == 1) {
            onCancel();
        } else if (code != 2) {
            return false;
        } else {
            onFinish();
        }
        reply.writeNoException();
        return true;
    }
}
