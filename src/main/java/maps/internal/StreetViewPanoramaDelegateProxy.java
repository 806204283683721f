/*
 * Wraps a binder together with the panorama delegate descriptor string; its package-private
 * constructor means only this package, such as the ready-callback stub, creates it.
 */
package maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class StreetViewPanoramaDelegateProxy extends zza implements StreetViewPanoramaDelegate {
    StreetViewPanoramaDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
