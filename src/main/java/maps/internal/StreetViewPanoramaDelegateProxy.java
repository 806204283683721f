package maps.internal;

import android.os.IBinder;

import sm.a_2;

public final class StreetViewPanoramaDelegateProxy extends a_2 implements StreetViewPanoramaDelegate {
    /**
     * The constructor is package-private; the ready-callback stub creates it for remote binders.
     */
    StreetViewPanoramaDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
