package app.di13;

import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

/**
 * Factory for User Config dependency.
 */

public final class UserConfigFactory implements ht.d_2<ACUserConfig> {
    /**
     * Held directly rather than through a provider, so every get() uses the same manager.
     */
    private final UserSessionManager userSessionManager;
    private final mt.a_2<ACDbHelper> dbHelperProvider;

    public UserConfigFactory(UserSessionManager userSessionManager,
            mt.a_2<ACDbHelper> dbHelperProvider) {
        this.userSessionManager = userSessionManager;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static UserConfigFactory create(UserSessionManager userSessionManager,
            mt.a_2<ACDbHelper> dbHelperProvider) {
        return new UserConfigFactory(userSessionManager, dbHelperProvider);
    }

    public static ACUserConfig provideUserConfig(UserSessionManager userSessionManager,
            ACDbHelper dbHelper) {
        // getConfig returns the config of the held user context when one is present, and otherwise
        // loads it through this dbHelper.
        return ht.g_2.e(userSessionManager.getConfig(dbHelper));
    }

    @Override
    public ACUserConfig get() {
        return provideUserConfig(userSessionManager, dbHelperProvider.get());
    }
}
