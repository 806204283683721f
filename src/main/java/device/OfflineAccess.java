package device;

import android.content.Context;
import android.net.NetworkInfo;

import com.draderen.core.exceptions.ACOfflineNotSupportedException;

public interface OfflineAccess {
    /**
     * Check if offline data is accessible and valid
     *
     * @return TRUE if data fetched from offline
     * repository is valid.
     */
    boolean isValid();

    /**
     * Has no documented contract here; go by each implementation.
     */
    boolean isAuthenticated();

    /**
     * Get last network state information
     *
     * @param context Android context
     */
    NetworkInfo getNetworkInfo(Context context);

    boolean isConnected();

    /**
     * Tells if work offline link has been clicked.
     */
    boolean isOfflineAllowed();

    /**
     * Declares ACOfflineNotSupportedException, which callers must handle.
     */
    void requireOnline() throws ACOfflineNotSupportedException;

    /**
     * Delete offline data
     */
    void clearOfflineData();

    boolean isOfflineActive();
}
