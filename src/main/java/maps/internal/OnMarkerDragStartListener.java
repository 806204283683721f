/*
 * Binder interface with one callback that receives the marker delegate whose drag has started.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzah;

public interface OnMarkerDragStartListener extends IInterface {
    void onMarkerDragStart(zzah draggableMarkerDelegate) throws RemoteException;
}
