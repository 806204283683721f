/*
 * Remote interface that builds camera updates three ways: from a point and zoom, from a full
 * camera position, or from bounds with an integer padding. Callers handle the remote exception on
 * each call and pass the wrapped result on as the update.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Each factory method returns a IObjectWrapper value, and every call can throw RemoteException.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {

    IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
