/*
 * Static access point to application-wide services. It reads everything through the ACApplication
 * instance field, so none of these methods work before that instance is set. Request context and
 * user settings come from the app component, while session and foreground work components come
 * straight from the application. getInstance lazily creates one shared SettingsProvider, whose
 * analytics sink is the AnalyticsHelper singleton.
 */
package app.services;

import analytics.AnalyticsHelper;
import analytics.AnalyticsSink;
import app.contracts.SessionListener;
import app.contracts.SettingsProvider;
import app.di12.AppComponent;
import app.di12.ViewInjector;
import app.di12.WorkerInjector;
import app.http.RequestContext;
import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

public class ApplicationServices implements SettingsProvider {

    private static ApplicationServices instance;

    public static RequestContext getServices() {
        return getAppComponent().getRequestContext();
    }

    /**
     * The same request context as getServices(), under the name the request adapters use.
     */
    public static RequestContext adapterParams() {
        return getServices();
    }

    public static AppComponent getAppComponent() {
        return ACApplication.instance.getAppComponent();
    }

    public static SettingsProvider getInstance() {
        // Created on first use; later calls return that same object.
        if (instance == null) {
            instance = new ApplicationServices();
        }
        return instance;
    }

    public static SessionListener getCoreServices() {
        return ACApplication.instance.getHttpComponent();
    }

    /**
     * Creates the session component for the given user.
     */
    public static ViewInjector getUserComponent(ACUser user) {
        // Each call asks the application to start a session for this user, unlike
        // getSessionComponent, which returns the current one.
        return ACApplication.instance.initSession(user);
    }

    public static void logout() {
        // Logout here consists only of resetting the application's foreground work.
        ACApplication.instance.resetForegroundWork();
    }

    /**
     * Returns the active session
     * @return {@link ViewInjector }
     */
    public static ViewInjector getSessionComponent() {
        return ACApplication.instance.getSessionComponent();
    }

    public static WorkerInjector getAuthService() {
        return ACApplication.instance.getForegroundWork();
    }

    @Override
    public ACUserSettings getUserSettings() {
        // Read from the app component on every call rather than stored in this object.
        return getAppComponent().getUserSettings();
    }

    @Override
    public AnalyticsSink getProfile() {
        return AnalyticsHelper.INSTANCE;
    }
}
