/*
 * Remote callback that receives a GoogleMapDelegate through onMapReady.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnMapReadyCallback extends IInterface {
    void onMapReady(GoogleMapDelegate googleMap) throws RemoteException;
}
