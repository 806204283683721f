package maps.internal;

import android.os.IBinder;

import sm.a_2;

public final class OnLocationChangeListenerProxy extends a_2 implements OnLocationChangeListener {
    /**
     * The constructor is package-private, so only classes in maps.internal can create this proxy.
     */
    OnLocationChangeListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
    }
}
