/*
 * Dagger factory for KeycloakNativeUseCase, built from an AuthStateStore, a KeycloakAuthApi and
 * ACDeviceSettings, with no AuthorizationService. create stores the three providers. get resolves
 * them and routes the values through newInstance to the constructor.
 */
package app.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import auth.AuthStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

public final class DeviceServiceFactory implements Factory<KeycloakNativeUseCase> {
    private final Provider<AuthStateStore> authProvider;

    private final Provider<KeycloakAuthApi> sessionProvider;

    private final Provider<ACDeviceSettings> settingsProvider;

    public DeviceServiceFactory(Provider<AuthStateStore> authProvider, Provider<KeycloakAuthApi> sessionProvider, Provider<ACDeviceSettings> settingsProvider) {
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DeviceServiceFactory create(Provider<AuthStateStore> authProvider, Provider<KeycloakAuthApi> sessionProvider, Provider<ACDeviceSettings> settingsProvider) {
        return new DeviceServiceFactory(authProvider, sessionProvider, settingsProvider);
    }

    public static KeycloakNativeUseCase newInstance(AuthStateStore auth, KeycloakAuthApi session, ACDeviceSettings settings) {
        return new KeycloakNativeUseCase(auth, session, settings);
    }

    @Override
    public KeycloakNativeUseCase get() {
        // There is no caching: every call resolves the three providers in constructor order and
        // returns a new KeycloakNativeUseCase. Any shared state comes from what the providers hand
        // back.
        return newInstance(authProvider.get(), sessionProvider.get(), settingsProvider.get());
    }
}
