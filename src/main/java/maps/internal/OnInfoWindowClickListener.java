package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import sm.d_2;

/**
 * Binder callback interface, so each call may fail with RemoteException across processes.
 */
public interface OnInfoWindowClickListener extends IInterface {
    /**
     * Receives the delegate that the stub decodes from the incoming binder.
     */
    void onInfoWindowClick(d_2 markerDelegate) throws RemoteException;
}
