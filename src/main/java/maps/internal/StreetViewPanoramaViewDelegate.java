/*
 * Each method is a call across a binder to the panorama view's implementation, which is why every
 * one declares RemoteException; the view is returned wrapped in an IObjectWrapper, and the
 * panorama is handed over later through a callback.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of a street view panorama view; every call can throw RemoteException.
 */
public interface StreetViewPanoramaViewDelegate extends IInterface {
    void onCreate(Bundle bundle) throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    IObjectWrapper getView() throws RemoteException;

    void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
