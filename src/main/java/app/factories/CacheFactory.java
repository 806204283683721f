/*
 * Dagger factory for BaseDataSource, whose only dependency is a KeycloakAuthApi. get resolves that
 * provider and passes it to newInstance, so each call builds a new BaseDataSource. newInstance
 * also serves callers that already hold a resolved value.
 */
package app.factories;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

public final class CacheFactory implements Factory<BaseDataSource> {
    private final Provider<KeycloakAuthApi> provider;

    public CacheFactory(Provider<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static CacheFactory create(Provider<KeycloakAuthApi> provider) {
        return new CacheFactory(provider);
    }

    public static BaseDataSource newInstance(KeycloakAuthApi session) {
        return new BaseDataSource(session);
    }

    @Override
    public BaseDataSource get() {
        return newInstance(provider.get());
    }
}
