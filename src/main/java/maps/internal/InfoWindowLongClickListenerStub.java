package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import sm.c_2;
import sm.d_2;
import sm.k_2;
import sm.l_2;

public abstract class InfoWindowLongClickListenerStub extends k_2 implements OnInfoWindowLongClickListener {
    public InfoWindowLongClickListenerStub() {
        // This descriptor must match the interface name the calling side uses.
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }

    @Override // sm.k_2
    protected final boolean o(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only call handled; any other code returns false.
        if (code != 1) {
            return false;
        }
        d_2 markerDelegate = c_2.r(data.readStrongBinder());
        l_2.b(data);
        onInfoWindowLongClick(markerDelegate);
        // Reached only if onInfoWindowLongClick returns normally, so an exception skips it.
        reply.writeNoException();
        return true;
    }
}
