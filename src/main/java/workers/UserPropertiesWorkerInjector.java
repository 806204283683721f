/*
 * Four static helpers write the injected properties request, user context, device settings and
 * user settings into the worker's fields, one field per call; the private constructor keeps the
 * class from being instantiated from outside.
 */
package workers;

import app.employee.api.EmployeePropertiesRequest;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.helpers.data.session.workers.UserPropertiesWorker;

/**
 * Sets the UserPropertiesWorker members that WorkerInjector fills.
 */
public final class UserPropertiesWorkerInjector {
    private UserPropertiesWorkerInjector() {
    }

    /**
     * The properties request is stored in the field named adapter.
     */
    public static void injectPropertiesRequest(UserPropertiesWorker instance, EmployeePropertiesRequest request) {
        instance.adapter = request;
    }

    public static void injectUserContext(UserPropertiesWorker instance, ACUserContext userContext) {
        instance.userContext = userContext;
    }

    public static void injectDeviceSettings(UserPropertiesWorker instance, ACDeviceSettings deviceSettings) {
        instance.deviceSettings = deviceSettings;
    }

    /**
     * Each helper overwrites its field, so calling it again replaces the earlier value.
     */
    public static void injectUserSettings(UserPropertiesWorker instance, ACUserSettings userSettings) {
        instance.userSettings = userSettings;
    }
}
