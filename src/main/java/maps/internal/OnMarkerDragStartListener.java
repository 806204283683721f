package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import sm.j_2;

/**
 * Binder callback interface; its method may throw RemoteException when called across processes.
 */
public interface OnMarkerDragStartListener extends IInterface {
    void onMarkerDragStart(j_2 draggableMarkerDelegate) throws RemoteException;
}
