/*
 * Static helper that builds a SessionLogout from its four constructor arguments;
 * connectionListener must still be set through SessionLogoutInjector afterwards.
 */
package app.session5;

import android.content.Context;

import app.db2.ACDbHelper;

import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

public final class SessionLogoutFactory
{
    public static SessionLogout create(Context context, ACDbHelper sessionStore, LocationClient locationClient, ACUserContext userContext)
    {
        return new SessionLogout(context, sessionStore, locationClient, userContext);
    }
}
