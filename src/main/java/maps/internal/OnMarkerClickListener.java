package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzah;

/**
 * Binder callback interface; the returned flag goes back to the sender as the click result.
 */
public interface OnMarkerClickListener extends IInterface {
    boolean onMarkerClick(zzah markerDelegate) throws RemoteException;
}
