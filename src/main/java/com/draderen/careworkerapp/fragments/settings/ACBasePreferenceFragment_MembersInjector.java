/*
 * Dagger members injector for ACBasePreferenceFragment. injectMembers takes one user context and
 * one device settings object from their providers and assigns them directly to the fragment's
 * fields. Each static inject method sets one field on its own. Because the fields are assigned
 * directly, they must stay non-private and visible to this package.
 */
package com.draderen.careworkerapp.fragments.settings;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACBasePreferenceFragment_MembersInjector implements MembersInjector<ACBasePreferenceFragment> {
    private final Provider<ACUserContext> userContextProvider;
    private final Provider<ACDeviceSettings> settingsProvider;

    public ACBasePreferenceFragment_MembersInjector(
            Provider<ACUserContext> userContextProvider,
            Provider<ACDeviceSettings> settingsProvider) {
        this.userContextProvider = userContextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void injectMembers(ACBasePreferenceFragment instance) {
        // Calls each provider once per injectMembers call, the user context before the settings.
        injectUserContext(instance, userContextProvider.get());
        injectSettings(instance, settingsProvider.get());
    }

    public static void injectUserContext(ACBasePreferenceFragment fragment, ACUserContext userContext) {
        fragment.userContext = userContext;
    }

    public static void injectSettings(ACBasePreferenceFragment fragment, ACDeviceSettings settings) {
        fragment.settings = settings;
    }
}
