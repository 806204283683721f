package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import sm.k_2;
import sm.l_2;

public abstract class MapLongClickListenerStub extends k_2 implements OnMapLongClickListener {
    public MapLongClickListenerStub() {
        // This descriptor must match the interface name the calling side uses.
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override // sm.k_2
    protected final boolean o(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Decoded with LatLng.CREATOR, so the wire layout is whatever LatLng writes.
        LatLng latLng = (LatLng) l_2.a(data, LatLng.CREATOR);
        l_2.b(data);
        onMapLongClick(latLng);
        // Reached only if onMapLongClick returns normally.
        reply.writeNoException();
        return true;
    }
}
