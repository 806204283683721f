/*
 * Receives map-click binder calls, rebuilds the clicked LatLng from the parcel through its
 * CREATOR, and hands it to the subclass's onMapClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class MapClickListenerStub extends zzb implements OnMapClickListener {
    public MapClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 carries a click; any other code returns false.
        if (code != 1) {
            return false;
        }
        // The coordinates are unpacked here, before the callback runs, so onMapClick receives a
        // ready LatLng object.
        LatLng latLng = (LatLng) zzc.zza(data, LatLng.CREATOR);
        zzc.zzd(data);
        onMapClick(latLng);
        reply.writeNoException();
        return true;
    }
}
