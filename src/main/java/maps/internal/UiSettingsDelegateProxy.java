/*
 * Sends each map UI setting to a remote settings delegate over binder. Every setter writes its
 * flag as an int (1 for true, 0 for false) and sends it through zzc with its own fixed code: zoom
 * controls 1, compass 2, my-location button 3, scroll 4, zoom gestures 5, tilt 6, rotate 7, all
 * gestures 8, indoor level picker 16, map toolbar 18. No setter reads a reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

public final class UiSettingsDelegateProxy extends zza implements UiSettingsDelegate {
    UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        // The flag travels as an int, so true is sent as 1 and false as 0.
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 4 belongs to scroll gestures alone; reusing it in another setter would toggle
        // scrolling instead.
        zzc(4, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Zoom gestures use code 5, while the zoom buttons use code 1; the two codes must stay
        // distinct.
        zzc(5, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // The codes are not contiguous: 16 and 18 sit apart from 1 to 8, so a new setter's code
        // must come from the remote side's numbering, not from the next free number.
        zzc(16, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // The my-location button uses code 3, between compass at 2 and scroll at 4.
        zzc(3, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 1 is the lowest code in use and belongs to the zoom buttons.
        zzc(1, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Rotate uses code 7 and tilt code 6, the reverse of the order in which these two setters
        // appear in this class.
        zzc(7, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        zzc(6, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setMapToolbarEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // The toolbar's code 18 is the highest in use; with indoor picker at 16, code 17 is unused
        // by any setter here.
        zzc(18, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 1 is the zoom controls' code. Swapping codes between setters would silently
        // toggle the wrong setting.
        zzc(2, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setAllGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = zza();
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 8 is a single call of its own, separate from the individual gesture codes 4 to 7.
        zzc(8, obtainParcel);
    }
}
