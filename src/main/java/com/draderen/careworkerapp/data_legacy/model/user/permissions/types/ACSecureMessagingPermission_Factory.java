/*
 * Supplies ACSecureMessagingPermission objects through Dagger's Factory interface. Each get() call
 * asks the provider for a current ACUserConfig and returns a fresh permission object, never a
 * cached one.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACSecureMessagingPermission_Factory
implements Factory<ACSecureMessagingPermission> {
    private final Provider<ACUserConfig> userConfigProvider;

    public ACSecureMessagingPermission_Factory(Provider<ACUserConfig> provider) {
        this.userConfigProvider = provider;
    }

    public static ACSecureMessagingPermission_Factory create(Provider<ACUserConfig> provider) {
        return new ACSecureMessagingPermission_Factory(provider);
    }

    /**
     * Bypasses the provider, for callers that already hold an ACUserConfig.
     */
    public static ACSecureMessagingPermission newInstance(ACUserConfig userConfig) {
        return new ACSecureMessagingPermission(userConfig);
    }

    @Override
    public ACSecureMessagingPermission get() {
        return ACSecureMessagingPermission_Factory.newInstance(this.userConfigProvider.get());
    }
}
