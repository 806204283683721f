/*
 * Dagger factory that builds a KeycloakConfigProvider around the KeycloakAuthApi taken from its
 * provider. Nothing caches the result, so each get builds a new instance.
 */
package app.auth3;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

public final class ReportFactory implements Factory<KeycloakConfigProvider> {
    private final Provider<KeycloakAuthApi> provider;

    public ReportFactory(Provider<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static ReportFactory create(Provider<KeycloakAuthApi> provider) {
        return new ReportFactory(provider);
    }

    /**
     * Static entry point so generated code can build the object from an API it already holds.
     */
    public static KeycloakConfigProvider newInstance(KeycloakAuthApi keycloakAuthApi) {
        return new KeycloakConfigProvider(keycloakAuthApi);
    }

    @Override
    public KeycloakConfigProvider get() {
        return newInstance(this.provider.get());
    }
}
