package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import sm.a_2;
import sm.l_2;

/**
 * Each setter sends a single boolean under its own transaction code. The codes must match the
 * remote UI settings delegate, and they do not follow the order of the methods here.
 */
public final class UiSettingsDelegateProxy extends a_2 implements UiSettingsDelegate {
    UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        // The boolean travels as an int: 1 for true, 0 for false.
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(3, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(4, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(16, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(2, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(20, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(6, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(5, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setMapToolbarEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        s(18, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 1 is the lowest code this proxy sends. Swapping codes between setters would
        // silently toggle the wrong setting.
        s(1, obtainParcel);
    }

    @Override // maps.internal.UiSettingsDelegate
    public final void setAllGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = r();
        int b = l_2.b;
        obtainParcel.writeInt(enabled ? 1 : 0);
        // Code 7 is a single call of its own, separate from the individual gesture codes 3 to 6.
        s(7, obtainParcel);
    }
}
