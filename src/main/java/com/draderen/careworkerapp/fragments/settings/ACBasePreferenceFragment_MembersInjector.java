package com.draderen.careworkerapp.fragments.settings;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;

/**
 * Dagger assigns these fields directly, so they must not be private. They stay unset until
 * injection runs.
 */
public final class ACBasePreferenceFragment_MembersInjector implements MembersInjector<ACBasePreferenceFragment> {
    public static void injectUserContext(ACBasePreferenceFragment fragment, ACUserContext userContext) {
        fragment.userContext = userContext;
    }

    public static void injectSettings(ACBasePreferenceFragment fragment, ACDeviceSettings settings) {
        fragment.settings = settings;
    }
}
