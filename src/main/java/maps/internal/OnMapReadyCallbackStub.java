/*
 * Receives the map-ready binder call and turns the transmitted binder into a GoogleMapDelegate
 * before calling the subclass's onMapReady. When the binder belongs to this process and already
 * implements the delegate, that object is used as it is; otherwise the binder is wrapped in a
 * GoogleMapDelegateProxy.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class OnMapReadyCallbackStub extends zzb implements OnMapReadyCallback {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled; any other code returns false with no reply written.
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        GoogleMapDelegate mapDelegate;
        // A null binder is not wrapped: onMapReady then receives null and has to cope with it.
        if (binder == null) {
            mapDelegate = null;
        } else {
            // If the binder is local and its interface implements GoogleMapDelegate, that object
            // is used directly; any other binder, including a local one of another type, gets a
            // proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            mapDelegate = localInterface instanceof GoogleMapDelegate
                    ? (GoogleMapDelegate) localInterface
                    : new GoogleMapDelegateProxy(binder);
        }
        zzc.zzd(data);
        onMapReady(mapDelegate);
        reply.writeNoException();
        return true;
    }
}
