/*
 * Sets SessionLogout's package-visible connectionListener field, which logout uses without a null
 * check.
 */
package app.session5;

import device.LocationTracker;

public final class SessionLogoutInjector
{
    public static void injectConnectionListener(SessionLogout instance, LocationTracker connectionListener)
    {
        instance.connectionListener = connectionListener;
    }

}
