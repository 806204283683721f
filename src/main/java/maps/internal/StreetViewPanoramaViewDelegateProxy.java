package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mm.b_2;
import sm.a_2;
import sm.l_2;

/**
 * Client-side proxy. Each method sends a fixed transaction code, and that code must match the
 * remote delegate's numbering or a different remote method runs. This proxy uses codes 2 to 11.
 */
public final class StreetViewPanoramaViewDelegateProxy extends a_2 implements StreetViewPanoramaViewDelegate {
    StreetViewPanoramaViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onPause() throws RemoteException {
        s(3, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = r();
        l_2.c(obtainParcel, bundle);
        s(2, obtainParcel);
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onResume() throws RemoteException {
        s(4, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = r();
        l_2.c(obtainParcel, bundle);
        // Code 7 expects a reply: an int flag, then the bundle contents when the flag is nonzero.
        Parcel transactWithReply = o(7, obtainParcel);
        // A zero flag means no saved state, and the caller's bundle stays unchanged. Otherwise the
        // bundle is filled in place.
        if (transactWithReply.readInt() != 0) {
            bundle.readFromParcel(transactWithReply);
        }
        // Recycle only after every read; the reply must not be used afterwards.
        transactWithReply.recycle();
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final b_2 getView() throws RemoteException {
        Parcel transactWithReply = o(8, r());
        // The binder is read before the reply is recycled below.
        b_2 asInterface = b_2.a_2.r(transactWithReply.readStrongBinder());
        transactWithReply.recycle();
        return asInterface;
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onDestroy() throws RemoteException {
        s(5, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onLowMemory() throws RemoteException {
        s(6, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onStart() throws RemoteException {
        s(10, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onStop() throws RemoteException {
        s(11, r());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) throws RemoteException {
        Parcel obtainParcel = r();
        // Nothing is read back here; the panorama arrives later through the callback.
        l_2.d(obtainParcel, onStreetViewPanoramaReadyCallback);
        s(9, obtainParcel);
    }
}
