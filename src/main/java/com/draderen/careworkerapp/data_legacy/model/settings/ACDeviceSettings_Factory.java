/*
 * Dagger factory for ACDeviceSettings. Each get() takes a Context from the provider and builds a
 * new settings object through newInstance, and create() wraps a provider in a new factory.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACDeviceSettings_Factory implements Factory<ACDeviceSettings> {
    private final Provider<Context> contextProvider;

    public ACDeviceSettings_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ACDeviceSettings get() {
        return newInstance(contextProvider.get());
    }

    public static ACDeviceSettings_Factory create(Provider<Context> contextProvider) {
        return new ACDeviceSettings_Factory(contextProvider);
    }

    public static ACDeviceSettings newInstance(Context context) {
        return new ACDeviceSettings(context);
    }
}
