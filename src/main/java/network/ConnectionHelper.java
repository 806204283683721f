package network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.core.exceptions.ACOfflineNotSupportedException;

import connectivity.ConnectionType;
import device.OfflineAccess;

/**
 * Tells whether the app can use the network. The device must have a connected network that the
 * user's connection type allows (any network, Wi-Fi only, mobile data only, or none, which means
 * working offline). Otherwise the app is offline.
 */
public class ConnectionHelper implements OfflineAccess {

    private final Context context;
    private final ACUserSettings userSettings;
    private final int offlineMessageResId;

    public ConnectionHelper(Context context, ACUserSettings userSettings) {
        this(context, userSettings, R.string.offline_not_supported_exception);
    }

    /**
     * offlineMessageResId is the message of the exception that requireOnline throws while offline.
     */
    public ConnectionHelper(Context context, ACUserSettings userSettings, int offlineMessageResId) {
        this.context = context;
        this.userSettings = userSettings;
        this.offlineMessageResId = offlineMessageResId;
    }

    @Override
    public NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * True when the active network is connected and the connection type allows it.
     */
    public boolean isConnected() {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (userSettings.getConnectionType()) {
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

    public boolean isOnline() {
        return isConnected();
    }

    public boolean isAvailable() {
        return isConnected();
    }

    /**
     * True while the app can use the network, so server data can be fetched and sent.
     */
    @Override
    public boolean isValid() {
        return isConnected();
    }

    public boolean isOffline() {
        return !isConnected();
    }

    public boolean isOfflineActive() {
        return isOffline();
    }

    /**
     * Nothing is synced with the server while the app is offline.
     */
    public boolean isSyncDisabled() {
        return isOffline();
    }

    /**
     * True once the user has chosen to work offline: the connection type is NONE.
     */
    @Override
    public boolean isOfflineAllowed() {
        return userSettings.getConnectionType() == ConnectionType.NONE;
    }

    @Override
    public boolean isAuthenticated() {
        return userSettings.isAuthenticated();
    }

    @Override
    public void requireOnline() throws ACOfflineNotSupportedException {
        if (isOffline()) {
            throw new ACOfflineNotSupportedException(context.getString(offlineMessageResId));
        }
    }

    /**
     * Offline data stays usable only while offline mode is on and the user is signed in, online
     * or within the offline session. Otherwise the record of the last offline download is
     * dropped, so the data counts as gone and has to be downloaded again.
     */
    @Override
    public void clearOfflineData() {
        boolean signedIn = userSettings.isAuthenticated() || userSettings.isOfflineAuthenticated();
        if (!userSettings.isOfflineEnabled() || !signedIn) {
            userSettings.setLastOfflineDownload(null);
        }
    }

    /**
     * Tells the app's listeners whether it is now connected, after the connection type or the
     * network changed.
     */
    public void update() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged")
                        .putExtra("ACConnectionHelper.ExtraIsConnected", isConnected()));
    }

    public void reconnect() {
        update();
    }
}
