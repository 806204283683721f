package app.factories;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import auth.AuthStateStore;
import ht.d_2;
import mt.a_2;
import net.openid.appauth.g_2;
import session.KeycloakAuthApi;

/**
 * Builds KeycloakWebUseCase from the appauth object, auth state, the Keycloak API and device
 * settings.
 */
public final class AuthServiceFactory implements d_2<KeycloakWebUseCase> {
    private final a_2<g_2> appAuthProvider;

    private final a_2<AuthStateStore> authProvider;

    private final a_2<KeycloakAuthApi> sessionProvider;

    private final a_2<ACDeviceSettings> settingsProvider;

    public AuthServiceFactory(a_2<g_2> appAuthProvider, a_2<AuthStateStore> authProvider, a_2<KeycloakAuthApi> sessionProvider, a_2<ACDeviceSettings> settingsProvider) {
        this.appAuthProvider = appAuthProvider;
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AuthServiceFactory create(a_2<g_2> appAuthProvider, a_2<AuthStateStore> authProvider, a_2<KeycloakAuthApi> sessionProvider, a_2<ACDeviceSettings> settingsProvider) {
        return new AuthServiceFactory(appAuthProvider, authProvider, sessionProvider, settingsProvider);
    }

    /**
     * Constructor order is appAuth, auth, session, settings; keep it when adding inputs.
     */
    public static KeycloakWebUseCase newInstance(g_2 appAuth, AuthStateStore auth, KeycloakAuthApi session, ACDeviceSettings settings) {
        return new KeycloakWebUseCase(appAuth, auth, session, settings);
    }

    /**
     * Every call reads all four sources and returns a new use case; nothing is kept between calls.
     */
    @Override
    public KeycloakWebUseCase get() {
        return newInstance(appAuthProvider.get(), authProvider.get(), sessionProvider.get(), settingsProvider.get());
    }
}
