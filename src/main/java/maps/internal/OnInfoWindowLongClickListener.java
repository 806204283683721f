package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import sm.d_2;

/**
 * Binder callback interface; its method may throw RemoteException when called across processes.
 */
public interface OnInfoWindowLongClickListener extends IInterface {
    void onInfoWindowLongClick(d_2 markerDelegate) throws RemoteException;
}
