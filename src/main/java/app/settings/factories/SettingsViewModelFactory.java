package app.settings.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.auth3.FeatureProvider;
import app.auth3.KeycloakConfigProvider;
import app.auth3.KeycloakMfaProvider;
import app.navigation4.NavigationCommand;

import kotlin.jvm.functions.Function1;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.Unit;

/**
 * Builds ServerNameViewModel from six injected providers plus a navigation callback that the
 * caller supplies for each view model.
 */
public final class SettingsViewModelFactory {
    private final Provider<KeycloakMfaProvider> userDataProvider;
    private final Provider<KeycloakConfigProvider> sessionProvider;
    private final Provider<FeatureProvider> repositoryProvider;
    private final Provider<ACUserSettings> userSettingsProvider;
    private final Provider<ACDeviceSettings> deviceSettingsProvider;
    private final Provider<CoroutineDispatcher> analyticsProvider;

    public SettingsViewModelFactory(
            Provider<KeycloakMfaProvider> userDataProvider,
            Provider<KeycloakConfigProvider> sessionProvider,
            Provider<FeatureProvider> repositoryProvider,
            Provider<ACUserSettings> userSettingsProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider,
            Provider<CoroutineDispatcher> analyticsProvider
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
            Provider<KeycloakMfaProvider> userDataProvider,
            Provider<KeycloakConfigProvider> sessionProvider,
            Provider<FeatureProvider> repositoryProvider,
            Provider<ACUserSettings> userSettingsProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider,
            Provider<CoroutineDispatcher> analyticsProvider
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
            Function1<? super NavigationCommand, Unit> navigationEvent,
            KeycloakMfaProvider keycloakMfaProvider,
            KeycloakConfigProvider keycloakConfigProvider,
            FeatureProvider featureProvider,
            ACUserSettings userSettings,
            ACDeviceSettings deviceSettings,
            CoroutineDispatcher analytics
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
            Function1<? super NavigationCommand, Unit> navigationEvent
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
