/*
 * Receives the panorama-ready binder call and turns the transmitted binder into a
 * StreetViewPanoramaDelegate before calling the subclass's onStreetViewPanoramaReady. When the
 * binder's local interface already implements the delegate, that object is used as it is;
 * otherwise the binder is wrapped in a StreetViewPanoramaDelegateProxy.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class StreetViewPanoramaReadyCallbackStub extends zzb implements OnStreetViewPanoramaReadyCallback {
    public StreetViewPanoramaReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false, so the call counts as unhandled.
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        StreetViewPanoramaDelegate panoramaDelegate;
        // A null binder leaves the delegate null, and onStreetViewPanoramaReady receives that
        // null.
        if (binder == null) {
            panoramaDelegate = null;
        } else {
            // The descriptor queried here must match the one StreetViewPanoramaDelegateProxy
            // passes to its base class, so that local and proxied delegates agree.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            panoramaDelegate = localInterface instanceof StreetViewPanoramaDelegate
                    ? (StreetViewPanoramaDelegate) localInterface
                    : new StreetViewPanoramaDelegateProxy(binder);
        }
        zzc.zzd(data);
        onStreetViewPanoramaReady(panoramaDelegate);
        reply.writeNoException();
        return true;
    }
}
