/*
 * Dagger factory for OfflineAccess. Each get() resolves a Context and then the ACUserSettings, and
 * passes both to AppModule2.createConnectionHelper through provideUserPreferences.
 */
package app.di13;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserPreferencesFactory implements Factory<OfflineAccess> {
    private final AppModule2 module;

    private final Provider<Context> contextProvider;

    /**
     * The settings are fetched on every get(), so each OfflineAccess is built from whatever
     * ACUserSettings the provider returns for that call.
     */
    private final Provider<ACUserSettings> userSettingsProvider;

    public UserPreferencesFactory(AppModule2 module, Provider<Context> contextProvider,
            Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    @Override
    public OfflineAccess get() {
        return provideUserPreferences(module, contextProvider.get(), userSettingsProvider.get());
    }

    public static UserPreferencesFactory create(AppModule2 module,
            Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
        return new UserPreferencesFactory(module, contextProvider, userSettingsProvider);
    }

    public static OfflineAccess provideUserPreferences(AppModule2 instance, Context context,
            ACUserSettings userSettings) {
        // Throws NullPointerException if createConnectionHelper returns null; the Context and
        // settings themselves are not checked here.
        return Preconditions.checkNotNullFromProvides(instance.createConnectionHelper(context, userSettings));
    }
}
