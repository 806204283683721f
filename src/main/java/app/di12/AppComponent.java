/*
 * Declares the application-level graph. It exposes shared app objects such as the Context, both
 * settings objects, ACDbHelper and RequestContext, injects activities, fragments and the
 * ACApplication, and lists the ForegroundWork items. It also creates three narrower injectors: a
 * ViewInjector from four session objects, a WorkerInjector from an HttpModule, and a
 * SessionListener from an AuthContract. Because it extends FeatureComponentDependencies, an
 * instance can be passed to VisitHubComponent.Factory.create.
 */
package app.di12;

import android.content.Context;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.controllers.base.ACActivity;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.fragments.base.ACFragment;

import java.util.List;

import broadcast.BroadcastSender;
import network.ConnectionHelper;
import feature.FeatureComponentDependencies;
import app.contracts.AuthContract;
import app.contracts.SessionListener;
import app.db2.ACDbHelper;
import app.http.RequestContext;
import foreground.ForegroundWork;
import app.di13.HttpModule;
import app.di13.PresenterFactory;
import app.di13.ServiceModule2;
import app.di13.UserSessionManager;

public interface AppComponent extends FeatureComponentDependencies {

    Context getAppContext();
    /**
     * Go by the return types: getSessionManager yields a ConnectionHelper, getApiClient the
     * ACDbHelper and getDataStore the BroadcastSender.
     */
    ConnectionHelper getSessionManager();
    ACDeviceSettings getDeviceSettings();
    ACUserSettings getUserSettings();
    ACDbHelper getApiClient();
    BroadcastSender getDataStore();
    RequestContext getRequestContext();


    void injectActivity(ACActivity activity);
    void injectFragment(ACFragment fragment);
    List<ForegroundWork> foregroundWorks();

    ViewInjector createSessionComponent(
            UserSessionManager userSessionManager,
            ServiceModule2 serviceModule,
            AuthContract sessionHost,
            PresenterFactory presenterFactory);

    WorkerInjector createWorkerComponent(HttpModule httpModule);

    void injectApplication(ACApplication application);

    SessionListener createRequestComponent(AuthContract sessionHost);
}
