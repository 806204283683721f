/*
 * Receives map long-click binder calls, rebuilds the pressed LatLng from the parcel through its
 * CREATOR, and passes it to the subclass's onMapLongClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class MapLongClickListenerStub extends zzb implements OnMapLongClickListener {
    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes other than 1 return false, so the call counts as unhandled.
        if (code != 1) {
            return false;
        }
        LatLng latLng = (LatLng) zzc.zza(data, LatLng.CREATOR);
        zzc.zzd(data);
        onMapLongClick(latLng);
        // Success is recorded only once onMapLongClick has returned without throwing.
        reply.writeNoException();
        return true;
    }
}
