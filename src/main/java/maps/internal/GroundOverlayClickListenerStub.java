package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import sm.k_2;
import sm.l_2;
import sm.t_2;
import sm.u_2;

public abstract class GroundOverlayClickListenerStub extends k_2 implements OnGroundOverlayClickListener {
    public GroundOverlayClickListenerStub() {
        // This descriptor must match the interface name the calling side uses.
        super("com.google.android.gms.maps.internal.IOnGroundOverlayClickListener");
    }

    @Override // sm.k_2
    protected final boolean o(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only call handled; any other code returns false.
        if (code != 1) {
            return false;
        }
        u_2 groundOverlayDelegate = t_2.r(data.readStrongBinder());
        l_2.b(data);
        onGroundOverlayClick(groundOverlayDelegate);
        // Reached only if onGroundOverlayClick returns normally, so an exception skips it.
        reply.writeNoException();
        return true;
    }
}
