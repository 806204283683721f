package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import connectivity.ConnectionType;

/**
 * Tells whether a request can go out: the active network must be connected and of a type that the
 * connection type allows.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context, ConnectionType connectionType) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (connectionType) {
            case NONE:
                return false;
            case WIFI:
                return info.getType() == ConnectivityManager.TYPE_WIFI;
            case MOBILE:
                return info.getType() == ConnectivityManager.TYPE_MOBILE;
            default:
                return true;
        }
    }
}
