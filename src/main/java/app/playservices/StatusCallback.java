package app.playservices;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public interface StatusCallback extends IInterface {
    void onResult(Status status) throws RemoteException;

    abstract class Stub extends zab implements StatusCallback {
        public Stub() {
            // Descriptor string for this binder interface, passed to zab unchanged.
            super("com.google.android.gms.common.api.internal.IStatusCallback");
        }

        // Transaction 1 carries a Status that is passed on to onResult
        @Override
        protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                Status status = (Status) zac.zaa(data, Status.CREATOR);
                // Runs before onResult, so the parcel is checked before the callback sees the
                // status.
                zac.zab(data);
                onResult(status);
                return true;
            }
            // Any other code returns false and is not handled here.
            return false;
        }
    }
}
