package app.user.config2;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.IACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.IUserSettings;
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse;

import callback.CompletionCallback;
import callback.ResultCallback;

/**
 * The signed-in user: the user record and its sign-in calls, the user's config and the
 * permissions built from it, and the user's stored settings.
 */
public interface UserConfigRepository extends IUserSettings, IACUserPermissions {

    void authenticate(String username, String password, ResultCallback<ACUser> callback);

    void signIn(String username, String password, CompletionCallback callback);

    void checkVersion(CompletionCallback callback);

    void loadUser(ResultCallback<ACUser> callback);

    void refreshUser(ResultCallback<ACUser> callback);

    void sendRequest(String request, CompletionCallback callback);

    void loadUserConfig(String version, ResultCallback<ACUserConfig> callback);

    /**
     * The config held in memory, or null when none has been loaded.
     */
    ACUserConfig getCachedConfig();

    /**
     * Reloads the stored config into memory and returns it.
     */
    ACUserConfig fetchConfig();

    /**
     * The permissions built from the config held in memory.
     */
    ACUserPermissions getUserPermissions();

    void getVitals(String patientId, ResultCallback<VitalsResponse> callback);
}
