/*
 * Builds ACSecureMessagingClientPermission objects for Dagger. get() pulls an ACUserConfig from
 * the held provider on each call and wraps it in a new permission object, while newInstance builds
 * one directly from a config already in hand.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACSecureMessagingClientPermission_Factory
implements Factory<ACSecureMessagingClientPermission> {
    private final Provider<ACUserConfig> userConfigProvider;

    public ACSecureMessagingClientPermission_Factory(Provider<ACUserConfig> provider) {
        this.userConfigProvider = provider;
    }

    /**
     * Static alternative to the constructor; it keeps the provider without calling it.
     */
    public static ACSecureMessagingClientPermission_Factory create(Provider<ACUserConfig> provider) {
        return new ACSecureMessagingClientPermission_Factory(provider);
    }

    public static ACSecureMessagingClientPermission newInstance(ACUserConfig userConfig) {
        return new ACSecureMessagingClientPermission(userConfig);
    }

    @Override
    public ACSecureMessagingClientPermission get() {
        return ACSecureMessagingClientPermission_Factory.newInstance(this.userConfigProvider.get());
    }
}
