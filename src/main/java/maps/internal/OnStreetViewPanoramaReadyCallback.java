/*
 * Binder interface with one callback that receives the delegate of a Street View panorama that is
 * ready.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnStreetViewPanoramaReadyCallback extends IInterface {
    void onStreetViewPanoramaReady(StreetViewPanoramaDelegate streetViewPanoramaDelegate) throws RemoteException;
}
