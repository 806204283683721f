/*
 * Dagger factory for LoginUseCase over a KeycloakAuthApi. get resolves the provider and calls
 * newInstance, producing a new LoginUseCase on every call. newInstance lets callers build one from
 * an already resolved KeycloakAuthApi.
 */
package app.factories;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

public final class SessionStoreFactory implements Factory<LoginUseCase> {
    private final Provider<KeycloakAuthApi> provider;

    public SessionStoreFactory(Provider<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static SessionStoreFactory create(Provider<KeycloakAuthApi> provider) {
        return new SessionStoreFactory(provider);
    }

    public static LoginUseCase newInstance(KeycloakAuthApi session) {
        return new LoginUseCase(session);
    }

    @Override
    public LoginUseCase get() {
        return newInstance(provider.get());
    }
}
