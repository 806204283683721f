package app.factories;

import ht.d_2;
import mt.a_2;
import session.KeycloakAuthApi;

/**
 * Builds a LoginUseCase around the KeycloakAuthApi that provider yields.
 */
public final class SessionStoreFactory implements d_2<LoginUseCase> {
    private final a_2<KeycloakAuthApi> provider;

    public SessionStoreFactory(a_2<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static SessionStoreFactory create(a_2<KeycloakAuthApi> provider) {
        return new SessionStoreFactory(provider);
    }

    public static LoginUseCase newInstance(KeycloakAuthApi session) {
        return new LoginUseCase(session);
    }

    /**
     * Every call asks provider again and constructs a new LoginUseCase.
     */
    @Override
    public LoginUseCase get() {
        return newInstance(provider.get());
    }
}
