/*
 * Binder interface with two callbacks, one reporting that an operation was cancelled and one
 * reporting that it finished.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CancelableCallback extends IInterface {
    void onCancel() throws RemoteException;

    void onFinish() throws RemoteException;
}
