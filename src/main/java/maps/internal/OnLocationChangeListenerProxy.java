/*
 * Wraps a binder together with the location-change listener descriptor string; its constructor is
 * package-private, so only code in this package can create it.
 */
package maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class OnLocationChangeListenerProxy extends zza implements OnLocationChangeListener {
    OnLocationChangeListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
    }
}
