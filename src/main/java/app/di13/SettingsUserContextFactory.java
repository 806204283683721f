/*
 * Dagger factory for the ACUserContext held by a UserSessionManager. The manager stores the first
 * context it builds, so only the first get uses the DB helper and settings passed in. Later calls
 * still resolve both providers but receive the same stored context.
 */
package app.di13;

import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

/**
 * Factory for Settings User Context dependency.
 */

public final class SettingsUserContextFactory implements dagger.internal.Factory<ACUserContext> {
    /**
     * Shared and fixed at construction; its stored user context outlives any single get call.
     */
    private final UserSessionManager userSessionManager;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;
    private final javax.inject.Provider<ACUserSettings> settingsProvider;

    public SettingsUserContextFactory(UserSessionManager userSessionManager,
            javax.inject.Provider<ACDbHelper> dbHelperProvider, javax.inject.Provider<ACUserSettings> settingsProvider) {
        this.userSessionManager = userSessionManager;
        this.dbHelperProvider = dbHelperProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SettingsUserContextFactory create(UserSessionManager userSessionManager,
            javax.inject.Provider<ACDbHelper> dbHelperProvider, javax.inject.Provider<ACUserSettings> settingsProvider) {
        return new SettingsUserContextFactory(userSessionManager, dbHelperProvider, settingsProvider);
    }

    public static ACUserContext provideUserContext(UserSessionManager userSessionManager,
            ACDbHelper dbHelper, ACUserSettings setting) {
        // On the first call the settings object is given the loaded config before the context is
        // built, so a null settings value fails with NullPointerException at that point.
        return dagger.internal.Preconditions.checkNotNullFromProvides(userSessionManager.getOrCreateUserContext(dbHelper, setting));
    }

    @Override
    public ACUserContext get() {
        // Both providers are resolved even when the manager already has a context and ignores
        // them.
        return provideUserContext(userSessionManager, dbHelperProvider.get(), settingsProvider.get());
    }
}
