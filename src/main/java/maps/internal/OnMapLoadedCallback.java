/*
 * Binder interface with one callback that signals the map has finished loading.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnMapLoadedCallback extends IInterface {
    void onMapLoaded() throws RemoteException;
}
