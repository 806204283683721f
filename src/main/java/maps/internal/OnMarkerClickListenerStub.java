/*
 * Receiving side of a binder interface: it decodes incoming transactions and dispatches them to
 * onMarkerClick, which subclasses implement. The descriptor string passed to the superclass names
 * the interface this stub answers for.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzag;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class OnMarkerClickListenerStub extends zzb
        implements OnMarkerClickListener {
    public OnMarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false and leaves reply
        // untouched.
        if (code != 1) {
            return false;
        } else {
            // The marker binder is read first, before the call to zzc.zzd and before the result is
            // written.
            zzah markerDelegate = zzag.zzb(data.readStrongBinder());
            zzc.zzd(data);
            boolean result = this.onMarkerClick(markerDelegate);
            reply.writeNoException();
            // The no-exception header must come before the boolean, which is encoded as 1 for true
            // and 0 for false.
            reply.writeInt(result ? 1 : 0);
            return true;
        }
    }
}
