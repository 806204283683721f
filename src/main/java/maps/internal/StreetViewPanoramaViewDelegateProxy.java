/*
 * Forwards the lifecycle of a remote Street View panorama view over binder, with one fixed
 * transaction code per method: create 2, pause 3, resume 4, destroy 5, low memory 6, save state 7,
 * get view 8, async panorama request 9, start 10 and stop 11. Most methods send a request through
 * zzc and read nothing back. onSaveInstanceState and getView go through zzJ instead, read the
 * returned parcel, and then recycle it.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

public final class StreetViewPanoramaViewDelegateProxy extends zza implements StreetViewPanoramaViewDelegate {
    StreetViewPanoramaViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onPause() throws RemoteException {
        // Lifecycle calls with no arguments send an empty request built by zza, identified only by
        // the code.
        zzc(3, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = zza();
        // The caller's bundle is written into the request before it is sent with code 2.
        zzc.zze(obtainParcel, bundle);
        zzc(2, obtainParcel);
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onResume() throws RemoteException {
        zzc(4, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, bundle);
        // The state bundle goes out with the request, and the updated state comes back in the
        // reply.
        Parcel transactWithReply = zzJ(7, obtainParcel);
        // A leading int of 0 means no state came back, and the caller's bundle is left as it was.
        // Any other value means bundle data follows, and it is read into the same bundle object,
        // so the caller sees the result in place.
        if (transactWithReply.readInt() != 0) {
            bundle.readFromParcel(transactWithReply);
        }
        // The reply is recycled only after all reads, because its contents cannot be used once it
        // has been recycled.
        transactWithReply.recycle();
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final IObjectWrapper getView() throws RemoteException {
        Parcel transactWithReply = zzJ(8, zza());
        // The returned binder is converted to an IObjectWrapper before the reply is recycled, so
        // the wrapper survives the recycling.
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transactWithReply.readStrongBinder());
        transactWithReply.recycle();
        return asInterface;
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onDestroy() throws RemoteException {
        zzc(5, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onLowMemory() throws RemoteException {
        zzc(6, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onStart() throws RemoteException {
        zzc(10, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void onStop() throws RemoteException {
        zzc(11, zza());
    }

    @Override // maps.internal.StreetViewPanoramaViewDelegate
    public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) throws RemoteException {
        Parcel obtainParcel = zza();
        // The callback object is written into the request; the panorama arrives later through its
        // onStreetViewPanoramaReady, so nothing is read back here.
        zzc.zzg(obtainParcel, onStreetViewPanoramaReadyCallback);
        zzc(9, obtainParcel);
    }
}
