/*
 * Binder interface with one callback that receives the map position that was clicked.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface OnMapClickListener extends IInterface {
    void onMapClick(LatLng latLng) throws RemoteException;
}
