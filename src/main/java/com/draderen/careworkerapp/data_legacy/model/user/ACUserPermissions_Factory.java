/*
 * Dagger factory that builds ACUserPermissions over a config taken from a provider.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACUserPermissions_Factory implements Factory<ACUserPermissions> {
    private final Provider<ACUserConfig> userConfigProvider;

    public ACUserPermissions_Factory(Provider<ACUserConfig> userConfigProvider) {
        this.userConfigProvider = userConfigProvider;
    }

    @Override
    public ACUserPermissions get() {
        // Pulls a config from the provider on every call and wraps it in a new ACUserPermissions,
        // so these objects share whatever config instance the provider returns.
        return newInstance(userConfigProvider.get());
    }

    public static ACUserPermissions_Factory create(Provider<ACUserConfig> userConfigProvider) {
        return new ACUserPermissions_Factory(userConfigProvider);
    }

    public static ACUserPermissions newInstance(ACUserConfig userConfig) {
        return new ACUserPermissions(userConfig);
    }
}
