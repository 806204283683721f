package app.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import auth.AuthStateStore;
import ht.d_2;
import mt.a_2;
import session.KeycloakAuthApi;

/**
 * Builds KeycloakNativeUseCase from auth state, the Keycloak API and device settings.
 */
public final class DeviceServiceFactory implements d_2<KeycloakNativeUseCase> {
    private final a_2<AuthStateStore> authProvider;

    private final a_2<KeycloakAuthApi> sessionProvider;

    private final a_2<ACDeviceSettings> settingsProvider;

    public DeviceServiceFactory(a_2<AuthStateStore> authProvider, a_2<KeycloakAuthApi> sessionProvider, a_2<ACDeviceSettings> settingsProvider) {
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DeviceServiceFactory create(a_2<AuthStateStore> authProvider, a_2<KeycloakAuthApi> sessionProvider, a_2<ACDeviceSettings> settingsProvider) {
        return new DeviceServiceFactory(authProvider, sessionProvider, settingsProvider);
    }

    /**
     * Arguments go to the constructor in this order: auth, session, settings.
     */
    public static KeycloakNativeUseCase newInstance(AuthStateStore auth, KeycloakAuthApi session, ACDeviceSettings settings) {
        return new KeycloakNativeUseCase(auth, session, settings);
    }

    /**
     * Every call reads all three sources and returns a new use case; nothing is kept between
     * calls.
     */
    @Override
    public KeycloakNativeUseCase get() {
        return newInstance(authProvider.get(), sessionProvider.get(), settingsProvider.get());
    }
}
