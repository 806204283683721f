/*
 * Clears the signed-in user's local state in a single logout call. It covers settings, location
 * updates, web storage, cache, cookies, cached user, config and employee data, notifications,
 * alarms and the analytics user id, and ends with ApplicationServices.getUserComponent(null). The
 * context, database helper, location client and user context come from the constructor.
 * connectionListener is a package-visible field that SessionLogoutInjector assigns separately.
 */
package app.session5;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.core.util.CacheUtil;
import com.draderen.dbclient.exception.DbAuthException;
import com.draderen.dbclient.exception.DbOperationException;

import analytics2.NewRelicTracker;
import app.alarm.WorkSessionAlarms;
import app.config.ConfigDataAdapter;
import app.data.UserDataAdapter;
import app.db2.ACDbHelper;
import app.employee.api.CaseloadService;
import app.httperror.ErrorHandlerFactory;
import app.net.CookieUtils;
import app.notifications.AppNotificationManager;
import app.services.ApplicationServices;
import device.LocationTracker;
import web.WebStorageUtils;

public class SessionLogout
{
    private Context context;

    private ACDbHelper sessionStore;

    /**
     * Must be set through SessionLogoutInjector before logout runs, because logout calls
     * startTracking on it with no null check.
     */
    LocationTracker connectionListener;

    private LocationClient locationClient;

    private ACUserContext userContext;

    public SessionLogout(Context context, ACDbHelper sessionStore, LocationClient locationClient, ACUserContext userContext)
    {
        this.context = context;
        this.sessionStore = sessionStore;
        this.locationClient = locationClient;
        this.userContext = userContext;
    }

    public void logout()
    {
        userContext.getSettings().clear();
        locationClient.stop(context);

        // Database open failures are handed to the shared error handler, and logout then carries
        // on with the remaining steps.
        try
        {
            sessionStore.openDatabase(true);

        }
        catch (DbAuthException e)
        {
            ErrorHandlerFactory.getInstance().handle(context, e);
        }
        catch (DbOperationException e)
        {
            ErrorHandlerFactory.getInstance().handle(context, e);
        }

        // Any exception from clearing web storage or the cache is swallowed so that the later
        // clean-up steps still run.
        try
        {
            WebStorageUtils.clearWebStorage(context);

        }
        catch (Exception ignored)
        {
        }
        try
        {
            CacheUtil.clearCache(context);
        }
        catch (Exception ignored)
        {
        }

        connectionListener.startTracking();
        CookieUtils.clearCookies();

        UserDataAdapter.clearCachedUser();
        ConfigDataAdapter.clearCachedConfig();

        CaseloadService.clearEmployeeCache();

        AppNotificationManager.cancelAllNotifications(context);

        NewRelicTracker.clearUserId();

        WorkSessionAlarms.cancelAllAlarms(context);

        ApplicationServices.getUserComponent(null);

    }
}
