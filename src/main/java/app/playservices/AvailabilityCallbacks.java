/*
 * Callbacks that report either a failed ConnectionResult or completion with an account accessor
 * and a set of keys.
 */
package app.playservices;

import java.util.Set;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface AvailabilityCallbacks {
    void onFailure(ConnectionResult result);

    void onAllCompleted(IAccountAccessor results, Set keys);
}
