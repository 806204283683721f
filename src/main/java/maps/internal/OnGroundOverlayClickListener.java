/*
 * Binder interface with one callback that receives the delegate of the ground overlay that was
 * clicked.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzv;

public interface OnGroundOverlayClickListener extends IInterface {
    void onGroundOverlayClick(zzv groundOverlayDelegate) throws RemoteException;
}
