/*
 * Declares the switches a map client can flip on the map's UI controls and gestures through a
 * binder interface. Each setter takes one boolean and is its own remote call, so a caller setting
 * several controls makes one call per setter.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the map UI settings; every setter can throw RemoteException.
 */
public interface UiSettingsDelegate extends IInterface {
    void setCompassEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    void setTiltGesturesEnabled(boolean enabled) throws RemoteException;

    void setRotateGesturesEnabled(boolean enabled) throws RemoteException;

    void setAllGesturesEnabled(boolean enabled) throws RemoteException;

    void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException;

    void setMapToolbarEnabled(boolean enabled) throws RemoteException;

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;
}
