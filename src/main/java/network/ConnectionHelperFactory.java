/*
 * Supplies ConnectionHelper instances for dependency injection. Both providers are held from
 * construction, and each get() asks them again for a value, so each helper receives whatever
 * Context and ACUserSettings the providers return at that moment. Nothing is cached here.
 */
package network;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Every get() builds a new ConnectionHelper from the provided Context and user
 * settings.
 */
public final class ConnectionHelperFactory implements Factory<ConnectionHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<ACUserSettings> userSettingsProvider;

    public ConnectionHelperFactory(Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Static entry point that does the same as the constructor; the factory keeps no state beyond
     * the two providers.
     */
    public static ConnectionHelperFactory create(Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
        return new ConnectionHelperFactory(contextProvider, userSettingsProvider);
    }

    @Override
    public ConnectionHelper get() {
        return new ConnectionHelper(contextProvider.get(), userSettingsProvider.get());
    }
}
