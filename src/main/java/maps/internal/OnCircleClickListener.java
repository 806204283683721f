/*
 * Binder interface with one callback that receives the delegate of the circle that was clicked.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzl;

public interface OnCircleClickListener extends IInterface {
    void onCircleClick(zzl circleDelegate) throws RemoteException;
}
