package app.playservices;

import java.util.Set;

import connection.ConnectionResult;
import apicommon.ConnectionResultMap;

public interface AvailabilityCallbacks {
    void onFailure(ConnectionResult result);

    /**
     * keys is a raw Set, so the compiler does not check its element type.
     */
    void onAllCompleted(ConnectionResultMap results, Set keys);
}
