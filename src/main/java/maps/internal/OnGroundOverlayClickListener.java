package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import sm.u_2;

/**
 * Binder callback interface; its method may throw RemoteException when called across processes.
 */
public interface OnGroundOverlayClickListener extends IInterface {
    void onGroundOverlayClick(u_2 groundOverlayDelegate) throws RemoteException;
}
