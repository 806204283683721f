/*
 * Dagger Factory that supplies ACUserSettings from an injected Context provider. get() asks the
 * provider for a Context and builds a fresh instance through newInstance on every call, and each
 * instance opens the same named preferences file.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACUserSettings_Factory implements Factory<ACUserSettings> {
    private final Provider<Context> contextProvider;

    public ACUserSettings_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ACUserSettings_Factory create(Provider<Context> provider) {
        return new ACUserSettings_Factory(provider);
    }

    public static ACUserSettings newInstance(Context context) {
        return new ACUserSettings(context);
    }

    @Override
    public ACUserSettings get() {
        return newInstance(this.contextProvider.get());
    }
}
