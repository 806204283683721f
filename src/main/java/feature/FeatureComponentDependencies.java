package feature;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import app.session.SessionHandler;
import broadcast.BroadcastSender;
import device.NotificationDisplay;
import navigation.AppNavigator;

/**
 * What the application component hands to the feature components that depend on it. The
 * Application publishes it under this class through HasDependencies, and features find it with
 * ComponentLookup.
 */
public interface FeatureComponentDependencies {

    AppNavigator getNavigator();

    SessionHandler getSessionHandler();

    BroadcastSender getBroadcastSender();

    LocationClient getLocationClient();

    NotificationDisplay getNotificationDisplay();
}
