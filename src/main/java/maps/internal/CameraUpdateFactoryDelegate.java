package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import mm.b_2;

/**
 * Each factory method returns a b_2 value, and every call can throw RemoteException.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {

    b_2 newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    b_2 newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    b_2 newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
