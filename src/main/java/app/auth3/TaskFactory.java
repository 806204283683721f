/*
 * Dagger factory that wraps the KeycloakAuthApi from its provider in a KeycloakMfaProvider. Each
 * get returns a newly constructed instance, because nothing here stores it.
 */
package app.auth3;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

public final class TaskFactory implements Factory<KeycloakMfaProvider> {
    private final Provider<KeycloakAuthApi> provider;

    public TaskFactory(Provider<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static TaskFactory create(Provider<KeycloakAuthApi> provider) {
        return new TaskFactory(provider);
    }

    public static KeycloakMfaProvider newInstance(KeycloakAuthApi keycloakAuthApi) {
        return new KeycloakMfaProvider(keycloakAuthApi);
    }

    @Override
    public KeycloakMfaProvider get() {
        return newInstance(this.provider.get());
    }
}
