/*
 * Remote interface that starts the maps service and hands out its delegates: a camera update
 * factory, a map view, Street View panorama view and fragment delegates, and a context object. It
 * also exposes the API version and display flags. Every method can throw RemoteException, and
 * contexts cross the boundary wrapped as IObjectWrapper.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;

public interface MapCreatorDelegate extends IInterface {
    void initialize(IObjectWrapper context, int code) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    IMapViewDelegate createMapViewDelegate(IObjectWrapper context, GoogleMapOptions options) throws RemoteException;

    StreetViewPanoramaViewDelegate createStreetViewPanoramaView(IObjectWrapper context, StreetViewPanoramaOptions options) throws RemoteException;

    IStreetViewPanoramaFragmentDelegate createStreetViewDelegate(IObjectWrapper context) throws RemoteException;

    zzi getContext() throws RemoteException;

    void setContext(IObjectWrapper context) throws RemoteException;

    int getApiVersion() throws RemoteException;

    void setDisplayFlags(IObjectWrapper context, int flags) throws RemoteException;
}
