package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import mm.b_2;

import sm.o_2;

/**
 * Binder interface for creating map views, street views and the camera update factory. Every
 * method can throw RemoteException, so callers must handle a failed remote call.
 */
public interface MapCreatorDelegate extends IInterface {
    void initialize(b_2 context, int code) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    MapViewDelegate createMapViewDelegate(b_2 context, GoogleMapOptions options) throws RemoteException;

    StreetViewPanoramaViewDelegate createStreetViewPanoramaView(b_2 context, StreetViewPanoramaOptions options) throws RemoteException;

    StreetViewDelegate createStreetViewDelegate(b_2 context) throws RemoteException;

    o_2 getContext() throws RemoteException;

    void setContext(b_2 context) throws RemoteException;

    int getApiVersion() throws RemoteException;

    void setDisplayFlags(b_2 context, int flags) throws RemoteException;
}
