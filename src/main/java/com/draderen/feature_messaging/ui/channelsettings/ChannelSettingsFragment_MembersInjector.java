/*
 * Dagger members injector that fills a ChannelSettingsFragment's viewModelFactory and userSettings
 * fields from two providers.
 */
package com.draderen.feature_messaging.ui.channelsettings;

import androidx.lifecycle.ViewModelProvider;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.MembersInjector;

public final class ChannelSettingsFragment_MembersInjector implements MembersInjector<ChannelSettingsFragment> {
    /**
     * Declared in the reverse of constructor order; the constructor and create take the view-model
     * factory provider first.
     */
    private final javax.inject.Provider<ACUserSettings> userSettingsProvider;
    private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    @Override
    public void injectMembers(ChannelSettingsFragment channelSettingsFragment) {
        // Each injection calls get() on both providers, view-model factory first; whether that
        // yields a shared or new object depends on the provider.
        injectViewModelFactory(channelSettingsFragment, this.viewModelFactoryProvider.get());
        injectUserSettings(channelSettingsFragment, this.userSettingsProvider.get());
    }

    public ChannelSettingsFragment_MembersInjector(javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static MembersInjector<ChannelSettingsFragment> create(javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<ACUserSettings> userSettingsProvider) {
        return new ChannelSettingsFragment_MembersInjector(viewModelFactoryProvider, userSettingsProvider);
    }

    /**
     * Writes the field directly, so userSettings must be visible in this package; it can also be
     * called with an instance obtained without a provider.
     */
    public static void injectUserSettings(ChannelSettingsFragment channelSettingsFragment, ACUserSettings userSettings) {
        channelSettingsFragment.userSettings = userSettings;
    }

    public static void injectViewModelFactory(ChannelSettingsFragment channelSettingsFragment, ViewModelProvider.Factory viewModelFactory) {
        channelSettingsFragment.viewModelFactory = viewModelFactory;
    }
}
