/*
 * Receives ground-overlay click binder calls, converts the transmitted binder into an overlay
 * delegate with zzu.zzb, and passes that delegate to the subclass's onGroundOverlayClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzu;
import com.google.android.gms.internal.maps.zzv;

public abstract class GroundOverlayClickListenerStub extends zzb implements OnGroundOverlayClickListener {
    public GroundOverlayClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnGroundOverlayClickListener");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is understood; returning false for any other code tells the caller that this
        // stub did not handle the call.
        if (code != 1) {
            return false;
        }
        // The binder must be read before anything else, because the arguments are read from the
        // parcel in the order they were written.
        zzv groundOverlayDelegate = zzu.zzb(data.readStrongBinder());
        zzc.zzd(data);
        onGroundOverlayClick(groundOverlayDelegate);
        reply.writeNoException();
        return true;
    }
}
