/*
 * Supplies OfflineAccess from DataModule.provideConnectionHelper, which takes a Context and
 * ACUserSettings. get reads both providers on each call and passes them to provideSettingsService.
 * The component also calls that static method directly with its stored Context, bypassing
 * contextProvider.
 */
package app.di5;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;

public final class SettingsServiceFactory implements dagger.internal.Factory<OfflineAccess> {
    private final DataModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

    public SettingsServiceFactory(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                                  javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SettingsServiceFactory create(DataModule dataModule, javax.inject.Provider<Context> contextProvider,
                                                javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        return new SettingsServiceFactory(dataModule, contextProvider, userSettingsProvider);
    }

    public static OfflineAccess provideSettingsService(DataModule dataModule, Context context,
                                                       ACUserSettings userSettings) {
        // A null from provideConnectionHelper throws NullPointerException here instead of reaching
        // the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideConnectionHelper(context, userSettings));
    }

    @Override
    public OfflineAccess get() {
        // Nothing is cached, so each get runs provideConnectionHelper again, even though the user
        // settings come from a cached provider in the component.
        return provideSettingsService(module, contextProvider.get(), userSettingsProvider.get());
    }
}
