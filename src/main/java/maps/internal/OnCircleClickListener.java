package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import sm.r_2;

/**
 * Binder callback interface; its method may throw RemoteException when called across processes.
 */
public interface OnCircleClickListener extends IInterface {
    void onCircleClick(r_2 circleDelegate) throws RemoteException;
}
