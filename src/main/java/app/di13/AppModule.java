/*
 * Holds the Application and builds app-wide objects from it and from caller-supplied arguments:
 * the request session, offline checks, location clients, notifications, background work,
 * credentials and local broadcasts. Several methods line up by type. createLocationService returns
 * the LocationManager that createLocationProvider takes, and that result plus the possibly null
 * output of createPlayServicesChecker are the inputs of createLocationClient. createUserStore and
 * getHost supply what createCrypto needs, and its AuthConfig is one input of createApiSession.
 * Most methods construct a new object per call. The analytics sink, WorkManager and logger come
 * from shared instances instead.
 */
package app.di13;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import analytics.AnalyticsHelper;
import analytics.AnalyticsSink;
import app.auth2.Credentials;
import session.SessionBackgroundHelper;
import app.data.UserDataAdapter;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.form2.FormBuilder;
import app.http.RequestContext;
import app.http.SessionProvider;
import app.notifications.AppNotificationManager;
import app.notifications2.DeviceTokenApi;
import app.notifications2.DeviceTokenSerializer;
import app.push.FirebaseTokenHandler;
import app.push.listeners.MessageEventListener;
import broadcast.BroadcastSender;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import foreground.ForegroundWork;
import network.ConnectionHelper;
import app.session.SessionHandler;
import device.LocationTracker;
import device.NotificationDisplay;
import device.OfflineAccess;
import location.AndroidLocationClient;
import location.LocationClientImpl;
import location.GeofenceManager;
import location.GoogleLocationClient;
import logging2.Logger;
import logging2.LoggerProvider;
import privacy.JsonFormatter;
import privacy.JsonRedactor;

import java.util.ArrayList;
import java.util.List;

public class AppModule {
    /**
     * The only state in the module; getContext, getApplication and createLocalStore all hand out
     * or use this same object.
     */
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    /**
     * SessionProvider receives the arguments in a different order from this method's parameters:
     * context, auth config, offline access, user settings, DB helper, then logger.
     */
    public RequestContext createApiSession(Context context,
                                        AuthConfig userCrypt,
                                        Logger clock,
                                           OfflineAccess service,
                                        ACDbHelper api,
                                           ACUserSettings settings) {
        return new SessionProvider(context, userCrypt, service, settings, api, clock);
    }

    public OfflineAccess createOfflineService(Context context, ACUserSettings settings) {
        // The string resource id offline_not_supported_exception is passed to ConnectionHelper
        // along with the context and user settings.
        return new ConnectionHelper(context, settings, R.string.offline_not_supported_exception);
    }

    MessageEventListener createNetworkMonitor(Context context) {
        return new FirebaseTokenHandler(context);
    }

    /**
     * Returns the WorkManager instance for the context rather than building anything;
     * createRepository takes this object to make a SessionBackgroundHelper.
     */
    public androidx.work.WorkManager createDatabase(Context context) {
        return androidx.work.WorkManager.getInstance(context);
    }

    /**
     * A new empty mutable list on every call, so callers do not share contents.
     */
    public List<ForegroundWork> provideNotifications() {
        return new ArrayList<>();
    }

    /**
     * Returns the singleton AnalyticsHelper.INSTANCE, so every call yields the same sink object.
     */
    public AnalyticsSink provideConfig() {
        return AnalyticsHelper.INSTANCE;
    }

    /**
     * The GoogleLocationClient argument may be null, because createPlayServicesChecker returns
     * null when Play services are unavailable; it is handed to LocationClientImpl as is.
     */
    public LocationClient createLocationClient(Context context, AndroidLocationClient adapter, GoogleLocationClient client) {
        return new LocationClientImpl(context, adapter, client);
    }

    public LocationManager createLocationService(Context context) {
        // The cast depends on Context.LOCATION_SERVICE mapping to a LocationManager, and
        // getSystemService may return null; the result is the service argument of
        // createLocationProvider.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public AndroidLocationClient createLocationProvider(Context context, LocationManager service) {
        return new AndroidLocationClient(context, service);
    }

    public GoogleLocationClient createPlayServicesChecker(Context context) {
        // 0 is the success result of the availability check
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            // A new client per call, built only on the success path.
            return new GoogleLocationClient(context);
        } else {
            // Any non-success result, for example services missing or out of date, produces null
            // instead of a client.
            return null;
        }
    }

    public JsonFormatter createSerializer() {
        return new JsonRedactor();
    }

    public NotificationDisplay createPermissionHelper(Context context) {
        return new AppNotificationManager(context);
    }

    /**
     * The context parameter is typed as Application, so only the application object can be passed
     * here, unlike methods that accept any Context.
     */
    public SessionHandler createSyncService(Application context,
                                         ACUserSettings setting,
                                         MessageEventListener monitor,
                                         SessionBackgroundHelper data) {
        // The name is fully qualified because the return type is the imported app.session
        // SessionHandler, and this implementation class has the same simple name.
        return new  app.session4.SessionHandler(context,
                setting, monitor, data);
    }

    public SessionBackgroundHelper createRepository(androidx.work.WorkManager db) {
        return new SessionBackgroundHelper(db);
    }

    public AuthConfig createCrypto(SettingRepository<ACUser> storage,
                                   String apiHost) {
        // With no stored user, both keys stay null. The API host is passed through either way.
        ACUser user = storage.loadSetting();
        String publicKey = null;
        String privateKey = null;
        if (user != null) {
            publicKey = user.getPublicKey();
            privateKey = user.getPrivateKey();
        }
        // Credentials takes the host first, then the public and private keys; with no stored user
        // this becomes Credentials(apiHost, null, null).
        return new Credentials(apiHost, publicKey, privateKey);
    }

    public FormBuilder createDeviceInfo(Context context) {
        return new FormBuilder(context);
    }

    public SettingRepository<ACUser> createUserStore(ACDbHelper local){
        // The user is stored in the DB helper under the key "setting_api_session"; createCrypto
        // calls loadSetting on a repository of this type.
        return new SettingRepository<>(local, ACUser.class, "setting_api_session");
    }

    public Logger createClock(){
        return LoggerProvider.getLogger();
    }

    LocationTracker createGeofenceStore(Context context){
        // Geofence IDs live in a private SharedPreferences file named "GeofenceIdPrefs", next to
        // the GeofencingClient obtained for the same context.
        return new GeofenceManager(context, com.google.android.gms.location.LocationServices.getGeofencingClient(context),
                context.getSharedPreferences("GeofenceIdPrefs", Context.MODE_PRIVATE));
    }

    DeviceTokenApi createRetryPolicy(RequestContext client){
        // DeviceTokenApi receives null as its second constructor argument, between the request
        // context and a new DeviceTokenSerializer.
        return new DeviceTokenApi(client, null, new DeviceTokenSerializer());
    }

    UserDataAdapter createSessionLogger(RequestContext service){
        // UserDataAdapter receives null as its second constructor argument.
        return new UserDataAdapter(service, null);
    }

    public BroadcastSender createRequestQueue(Context context){
        // LocalBroadcastManager only delivers broadcasts inside this process, so the sender cannot
        // reach other apps.
        return new BroadcastSender(androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
    }

    public String getHost(ACDeviceSettings repo){
        // Reads the host name from the device settings; the String type matches the apiHost
        // parameter of createCrypto.
        return repo.getHostName();
    }

    public Application getApplication() {
        return application;
    }

    public SessionBackgroundHelper createLocalStore(){
        // Unlike createRepository, the database object comes from androidx.work.WorkManager.getInstance on the application
        // rather than from the caller. A new helper is built on each call.
        return new SessionBackgroundHelper(androidx.work.WorkManager.getInstance(application));
    }
}
