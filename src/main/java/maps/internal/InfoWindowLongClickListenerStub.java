/*
 * Receives long clicks on a marker's info window over binder, wraps the transmitted binder as a
 * marker delegate with zzag.zzb, and calls the subclass's onInfoWindowLongClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzag;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class InfoWindowLongClickListenerStub extends zzb implements OnInfoWindowLongClickListener {
    public InfoWindowLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 is rejected by returning false, and nothing is written to the
        // reply.
        if (code != 1) {
            return false;
        }
        zzah markerDelegate = zzag.zzb(data.readStrongBinder());
        zzc.zzd(data);
        onInfoWindowLongClick(markerDelegate);
        // Reaching this line means the callback returned normally, so the reply records success.
        reply.writeNoException();
        return true;
    }
}
