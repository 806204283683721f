/*
 * Dagger factory for KeycloakWebUseCase, built from an AuthorizationService, an AuthStateStore, a
 * KeycloakAuthApi and ACDeviceSettings. create only stores the four providers. get resolves them
 * and hands the values to newInstance, which calls the constructor. Callers that already hold
 * plain values can call newInstance directly.
 */
package app.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import auth.AuthStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import net.openid.appauth.AuthorizationService;
import session.KeycloakAuthApi;

public final class AuthServiceFactory implements Factory<KeycloakWebUseCase> {
    private final Provider<AuthorizationService> appAuthProvider;

    private final Provider<AuthStateStore> authProvider;

    private final Provider<KeycloakAuthApi> sessionProvider;

    private final Provider<ACDeviceSettings> settingsProvider;

    public AuthServiceFactory(Provider<AuthorizationService> appAuthProvider, Provider<AuthStateStore> authProvider, Provider<KeycloakAuthApi> sessionProvider, Provider<ACDeviceSettings> settingsProvider) {
        this.appAuthProvider = appAuthProvider;
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AuthServiceFactory create(Provider<AuthorizationService> appAuthProvider, Provider<AuthStateStore> authProvider, Provider<KeycloakAuthApi> sessionProvider, Provider<ACDeviceSettings> settingsProvider) {
        return new AuthServiceFactory(appAuthProvider, authProvider, sessionProvider, settingsProvider);
    }

    public static KeycloakWebUseCase newInstance(AuthorizationService appAuth, AuthStateStore auth, KeycloakAuthApi session, ACDeviceSettings settings) {
        return new KeycloakWebUseCase(appAuth, auth, session, settings);
    }

    @Override
    public KeycloakWebUseCase get() {
        // Nothing is cached, so every call resolves all four providers again and returns a new
        // KeycloakWebUseCase. Any sharing comes from what the providers hand back.
        return newInstance(appAuthProvider.get(), authProvider.get(), sessionProvider.get(), settingsProvider.get());
    }
}
