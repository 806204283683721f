package app.settings.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.auth3.FeatureProvider;
import app.auth3.KeycloakConfigProvider;
import app.auth3.KeycloakMfaProvider;
import app.navigation4.NavigationCommand;

import cu.l_2;

import mt.a_2;

import mu.k0_2;

import ot.d0_2;

/**
 * Builds ServerNameViewModel from six injected providers plus a navigation callback that the
 * caller supplies for each view model.
 */
public final class SettingsViewModelFactory {
    private final a_2<KeycloakMfaProvider> userDataProvider;
    private final a_2<KeycloakConfigProvider> sessionProvider;
    private final a_2<FeatureProvider> repositoryProvider;
    private final a_2<ACUserSettings> userSettingsProvider;
    private final a_2<ACDeviceSettings> deviceSettingsProvider;
    private final a_2<k0_2> analyticsProvider;

    public SettingsViewModelFactory(
            a_2<KeycloakMfaProvider> userDataProvider,
            a_2<KeycloakConfigProvider> sessionProvider,
            a_2<FeatureProvider> repositoryProvider,
            a_2<ACUserSettings> userSettingsProvider,
            a_2<ACDeviceSettings> deviceSettingsProvider,
            a_2<k0_2> analyticsProvider
    ) {
        this.userDataProvider = userDataProvider;
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Static factory that takes the providers in the same order as the constructor.
     */
    public static SettingsViewModelFactory create(
            a_2<KeycloakMfaProvider> userDataProvider,
            a_2<KeycloakConfigProvider> sessionProvider,
            a_2<FeatureProvider> repositoryProvider,
            a_2<ACUserSettings> userSettingsProvider,
            a_2<ACDeviceSettings> deviceSettingsProvider,
            a_2<k0_2> analyticsProvider
    ) {
        return new SettingsViewModelFactory(
                userDataProvider,
                sessionProvider,
                repositoryProvider,
                userSettingsProvider,
                deviceSettingsProvider,
                analyticsProvider
        );
    }

    /**
     * Builds the view model from values that are already resolved, without touching any provider.
     * All seven values are passed through unchanged and in this order.
     */
    public static ServerNameViewModel newInstance(
            l_2<? super NavigationCommand, d0_2> navigationEvent,
            KeycloakMfaProvider keycloakMfaProvider,
            KeycloakConfigProvider keycloakConfigProvider,
            FeatureProvider featureProvider,
            ACUserSettings userSettings,
            ACDeviceSettings deviceSettings,
            k0_2 analytics
    ) {
        return new ServerNameViewModel(
                navigationEvent,
                keycloakMfaProvider,
                keycloakConfigProvider,
                featureProvider,
                userSettings,
                deviceSettings,
                analytics
        );
    }

    /**
     * Every provider is resolved on each call, so the view model gets whatever the providers
     * return at creation time, not when the factory was built.
     */
    public ServerNameViewModel createViewModel(
            l_2<? super NavigationCommand, d0_2> navigationEvent
    ) {
        // The navigation callback is the only argument not taken from a provider.
        return newInstance(
                navigationEvent,
                userDataProvider.get(),
                sessionProvider.get(),
                repositoryProvider.get(),
                userSettingsProvider.get(),
                deviceSettingsProvider.get(),
                analyticsProvider.get()
        );
    }
}
