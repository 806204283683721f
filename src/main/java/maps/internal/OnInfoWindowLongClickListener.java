/*
 * Binder interface with one callback that receives the marker delegate whose info window was
 * long-clicked.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzah;

public interface OnInfoWindowLongClickListener extends IInterface {
    void onInfoWindowLongClick(zzah markerDelegate) throws RemoteException;
}
