/*
 * Dagger factory that builds an ACUserContext from three providers, one each for the user, the
 * config and the settings, either through get or through the static newInstance.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACUserContext_Factory implements Factory<ACUserContext> {
    private final Provider<ACUser> userProvider;

    private final Provider<ACUserConfig> configProvider;

    private final Provider<ACUserSettings> settingsProvider;

    public ACUserContext_Factory(Provider<ACUser> userProvider, Provider<ACUserConfig> configProvider,
                                 Provider<ACUserSettings> settingsProvider) {
        this.userProvider = userProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ACUserContext get() {
        // Asks every provider for a value on each call, so whether contexts share a user, config
        // or settings depends on how those providers are scoped.
        return newInstance(userProvider.get(), configProvider.get(), settingsProvider.get());
    }

    public static ACUserContext_Factory create(Provider<ACUser> userProvider,
                                               Provider<ACUserConfig> configProvider, Provider<ACUserSettings> settingsProvider) {
        return new ACUserContext_Factory(userProvider, configProvider, settingsProvider);
    }

    public static ACUserContext newInstance(ACUser user, ACUserConfig config,
                                            ACUserSettings settings) {
        // Uses only the three-argument constructor, so the empty default config of the
        // two-argument constructor is not applied here and a null config is passed through as is.
        return new ACUserContext(user, config, settings);
    }
}
