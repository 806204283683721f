package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import sm.k_2;
import sm.l_2;

/**
 * This descriptor must match the interface name the calling side uses.
 */
public abstract class MapClickListenerStub extends k_2 implements OnMapClickListener {
    public MapClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override // sm.k_2
    protected final boolean o(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Decoded with LatLng.CREATOR, so the wire layout is whatever LatLng writes.
        LatLng latLng = (LatLng) l_2.a(data, LatLng.CREATOR);
        l_2.b(data);
        onMapClick(latLng);
        // Reached only if onMapClick returns normally.
        reply.writeNoException();
        return true;
    }
}
