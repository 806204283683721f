package maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class GoogleMapDelegateProxy extends zza implements GoogleMapDelegate {
    /**
     * The constructor is package-private; the map-ready callback stub creates it for remote binders.
     */
    GoogleMapDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }
}
