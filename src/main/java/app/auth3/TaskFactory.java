package app.auth3;

import ht.d_2;
import mt.a_2;
import session.KeycloakAuthApi;

/**
 * Builds a KeycloakMfaProvider for each get(), taking the auth API from the provider at call time
 * rather than at construction.
 */
public final class TaskFactory implements d_2<KeycloakMfaProvider> {
    private final a_2<KeycloakAuthApi> provider;

    public TaskFactory(a_2<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static TaskFactory create(a_2<KeycloakAuthApi> provider) {
        return new TaskFactory(provider);
    }

    /**
     * Builds the instance directly from an auth API the caller already holds.
     */
    public static KeycloakMfaProvider newInstance(KeycloakAuthApi keycloakAuthApi) {
        return new KeycloakMfaProvider(keycloakAuthApi);
    }

    @Override
    public KeycloakMfaProvider get() {
        return newInstance(this.provider.get());
    }
}
