package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import sm.c_2;
import sm.d_2;
import sm.k_2;
import sm.l_2;

public abstract class OnMarkerClickListenerStub extends k_2
        implements OnMarkerClickListener {
    public OnMarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    protected final boolean o(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false.
        if (code != 1) {
            return false;
        } else {
            // The read order must match the sender's write order, with the marker binder first.
            d_2 markerDelegate = c_2.r(data.readStrongBinder());
            l_2.b(data);
            boolean result = this.onMarkerClick(markerDelegate);
            reply.writeNoException();
            // The click result is sent back as an int: 1 for true, 0 for false.
            reply.writeInt(result ? 1 : 0);
            return true;
        }
    }
}
