package app.auth3;

import ht.d_2;
import mt.a_2;
import session.KeycloakAuthApi;

/**
 * Builds a KeycloakConfigProvider for each get(), taking the auth API from the provider at call
 * time rather than at construction.
 */
public final class ReportFactory implements d_2<KeycloakConfigProvider> {
    private final a_2<KeycloakAuthApi> provider;

    public ReportFactory(a_2<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static ReportFactory create(a_2<KeycloakAuthApi> provider) {
        return new ReportFactory(provider);
    }

    public static KeycloakConfigProvider newInstance(KeycloakAuthApi keycloakAuthApi) {
        return new KeycloakConfigProvider(keycloakAuthApi);
    }

    /**
     * Each call constructs a new instance; nothing is kept between calls.
     */
    @Override
    public KeycloakConfigProvider get() {
        return newInstance(this.provider.get());
    }
}
