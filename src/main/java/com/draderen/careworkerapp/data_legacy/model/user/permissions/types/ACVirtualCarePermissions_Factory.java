/*
 * Dagger Factory for ACVirtualCarePermissions that holds a Provider of ACUserConfig. On every
 * get() it reads the provider once and constructs a new permission object from that config.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACVirtualCarePermissions_Factory
implements Factory<ACVirtualCarePermissions> {
    private final Provider<ACUserConfig> userConfigProvider;

    public ACVirtualCarePermissions_Factory(Provider<ACUserConfig> provider) {
        this.userConfigProvider = provider;
    }

    /**
     * Only stores the provider; nothing is read from it until get() runs.
     */
    public static ACVirtualCarePermissions_Factory create(Provider<ACUserConfig> provider) {
        return new ACVirtualCarePermissions_Factory(provider);
    }

    public static ACVirtualCarePermissions newInstance(ACUserConfig userConfig) {
        return new ACVirtualCarePermissions(userConfig);
    }

    @Override
    public ACVirtualCarePermissions get() {
        return ACVirtualCarePermissions_Factory.newInstance(this.userConfigProvider.get());
    }
}
