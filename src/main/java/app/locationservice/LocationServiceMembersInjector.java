/*
 * Writes one dependency into a LocationService field per call. Each static method assigns its
 * second argument to one field and does nothing else, so calling it again replaces the earlier
 * value, and a null argument is stored as is. Several method names differ from the field they set,
 * so match a method to its field by parameter type.
 */
package app.locationservice;

import app.location2.LocationTrackingService;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.location.service.LocationService;
import device.NotificationDisplay;
import device.OfflineAccess;

/**
 * Sets LocationService's @Inject fields.
 */
public final class LocationServiceMembersInjector {

    public static void injectUserConfigRepository(LocationService instance, UserConfigRepository userConfigRepository) {
        instance.userConfigRepository = userConfigRepository;
    }

    /**
     * Sets locationClient. The assignment, not the method name, tells which field is written.
     */
    public static void injectComponentDependency(LocationService instance, LocationClient locationClient) {
        instance.locationClient = locationClient;
    }

    public static void injectLocationTrackingService(LocationService instance, LocationTrackingService locationDataAdapter) {
        instance.locationDataAdapter = locationDataAdapter;
    }

    public static void injectOfflineAccess(LocationService instance, OfflineAccess connectionHelper) {
        instance.connectionHelper = connectionHelper;
    }

    /**
     * Sets notificationManager, which holds a NotificationDisplay.
     */
    public static void injectComponentCollaborator(LocationService instance, NotificationDisplay notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
