/*
 * Receives circle-click binder calls, turns the transmitted binder into a circle delegate with
 * zzk.zzb, and passes it to the subclass's onCircleClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.internal.maps.zzl;

public abstract class CircleClickListenerStub extends zzb implements OnCircleClickListener {
    public CircleClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCircleClickListener");
    }

    @Override // com.google.android.gms.internal.maps.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false and leaves the reply
        // untouched.
        if (code != 1) {
            return false;
        }
        zzl circleDelegate = zzk.zzb(data.readStrongBinder());
        zzc.zzd(data);
        onCircleClick(circleDelegate);
        // The no-exception marker is written only after the callback returns, so an exception
        // thrown by onCircleClick propagates before it is written.
        reply.writeNoException();
        return true;
    }
}
