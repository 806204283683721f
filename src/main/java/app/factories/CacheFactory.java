package app.factories;

import ht.d_2;
import mt.a_2;
import session.KeycloakAuthApi;

/**
 * Builds a BaseDataSource around the KeycloakAuthApi that provider yields.
 */
public final class CacheFactory implements d_2<BaseDataSource> {
    private final a_2<KeycloakAuthApi> provider;

    public CacheFactory(a_2<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static CacheFactory create(a_2<KeycloakAuthApi> provider) {
        return new CacheFactory(provider);
    }

    public static BaseDataSource newInstance(KeycloakAuthApi session) {
        return new BaseDataSource(session);
    }

    /**
     * Every call constructs a new BaseDataSource.
     */
    @Override
    public BaseDataSource get() {
        return newInstance(provider.get());
    }
}
