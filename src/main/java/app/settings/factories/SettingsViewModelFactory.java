/*
 * Creates ServerNameViewModel instances from a navigation callback supplied on each call plus six
 * dependencies read from injected providers. create is a static constructor wrapper, and
 * newInstance is the only place that calls the view model constructor. createViewModel reads each
 * provider once per creation and passes the values on in constructor order. The only state is the
 * set of final provider fields, so repeated creations don't affect one another.
 */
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

public final class SettingsViewModelFactory {
    private final Provider<KeycloakMfaProvider> keycloakMfaProviderProvider;
    private final Provider<KeycloakConfigProvider> keycloakConfigProviderProvider;
    private final Provider<FeatureProvider> featureProviderProvider;
    private final Provider<ACUserSettings> userSettingsProvider;
    private final Provider<ACDeviceSettings> deviceSettingsProvider;
    /**
     * Supplies the dispatcher passed to the view model as ioDispatcher; like the other providers,
     * it is read only inside createViewModel.
     */
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public SettingsViewModelFactory(
            Provider<KeycloakMfaProvider> keycloakMfaProviderProvider,
            Provider<KeycloakConfigProvider> keycloakConfigProviderProvider,
            Provider<FeatureProvider> featureProviderProvider,
            Provider<ACUserSettings> userSettingsProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider
    ) {
        this.keycloakMfaProviderProvider = keycloakMfaProviderProvider;
        this.keycloakConfigProviderProvider = keycloakConfigProviderProvider;
        this.featureProviderProvider = featureProviderProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    /**
     * Static counterpart of the constructor, adding no checks.
     */
    public static SettingsViewModelFactory create(
            Provider<KeycloakMfaProvider> keycloakMfaProviderProvider,
            Provider<KeycloakConfigProvider> keycloakConfigProviderProvider,
            Provider<FeatureProvider> featureProviderProvider,
            Provider<ACUserSettings> userSettingsProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider
    ) {
        return new SettingsViewModelFactory(
                keycloakMfaProviderProvider,
                keycloakConfigProviderProvider,
                featureProviderProvider,
                userSettingsProvider,
                deviceSettingsProvider,
                ioDispatcherProvider
        );
    }

    /**
     * Uses no providers, so callers holding every dependency can build the view model directly;
     * navigationEvent accepts any function taking a NavigationCommand or a supertype of it.
     */
    public static ServerNameViewModel newInstance(
            Function1<? super NavigationCommand, Unit> navigationEvent,
            KeycloakMfaProvider keycloakMfaProvider,
            KeycloakConfigProvider keycloakConfigProvider,
            FeatureProvider featureProvider,
            ACUserSettings userSettings,
            ACDeviceSettings deviceSettings,
            CoroutineDispatcher ioDispatcher
    ) {
        return new ServerNameViewModel(
                navigationEvent,
                keycloakMfaProvider,
                keycloakConfigProvider,
                featureProvider,
                userSettings,
                deviceSettings,
                ioDispatcher
        );
    }

    public ServerNameViewModel createViewModel(
            Function1<? super NavigationCommand, Unit> navigationEvent
    ) {
        // Fresh provider values are fetched on every call, and navigationEvent passes through
        // unchanged as the first argument.
        return newInstance(
                navigationEvent,
                keycloakMfaProviderProvider.get(),
                keycloakConfigProviderProvider.get(),
                featureProviderProvider.get(),
                userSettingsProvider.get(),
                deviceSettingsProvider.get(),
                ioDispatcherProvider.get()
        );
    }
}
