package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import sm.k_2;
import sm.l_2;
import sm.q_2;
import sm.r_2;

public abstract class CircleClickListenerStub extends k_2 implements OnCircleClickListener {
    public CircleClickListenerStub() {
        // This descriptor must match the interface name the calling side uses.
        super("com.google.android.gms.maps.internal.IOnCircleClickListener");
    }

    @Override // sm.k_2
    protected final boolean o(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only call handled; any other code returns false.
        if (code != 1) {
            return false;
        }
        r_2 circleDelegate = q_2.r(data.readStrongBinder());
        l_2.b(data);
        onCircleClick(circleDelegate);
        // Reached only if onCircleClick returns normally, so an exception skips it.
        reply.writeNoException();
        return true;
    }
}
