/*
 * Dagger factory for the ACUserConfig that UserSessionManager.getConfig returns. The config comes
 * from the manager's stored user context once one exists. Until then every get loads it again
 * through ConfigDataAdapter with the DB helper from the provider. A null config throws
 * NullPointerException.
 */
package app.di13;

import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

/**
 * Factory for User Config dependency.
 */

public final class UserConfigFactory implements dagger.internal.Factory<ACUserConfig> {
    private final UserSessionManager userSessionManager;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;

    public UserConfigFactory(UserSessionManager userSessionManager,
            javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        this.userSessionManager = userSessionManager;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static UserConfigFactory create(UserSessionManager userSessionManager,
            javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        return new UserConfigFactory(userSessionManager, dbHelperProvider);
    }

    public static ACUserConfig provideUserConfig(UserSessionManager userSessionManager,
            ACDbHelper dbHelper) {
        // Before getOrCreateUserContext has run, the result is not stored, so two calls can return
        // two different config objects.
        return dagger.internal.Preconditions.checkNotNullFromProvides(userSessionManager.getConfig(dbHelper));
    }

    @Override
    public ACUserConfig get() {
        return provideUserConfig(userSessionManager, dbHelperProvider.get());
    }
}
