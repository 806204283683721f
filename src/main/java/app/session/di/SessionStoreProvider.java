/*
 * Dagger factory that builds a new GetAdministrationsUseCase around the RalsaVanDao from its
 * provider each time get() is called.
 */
package app.session.di;

import app.medication.admin.RalsaVanDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStoreProvider implements Factory<GetAdministrationsUseCase> {
    private final Provider<RalsaVanDao> storeProvider;

    public SessionStoreProvider(Provider<RalsaVanDao> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static SessionStoreProvider create(Provider<RalsaVanDao> storeProvider) {
        return new SessionStoreProvider(storeProvider);
    }

    /**
     * Static path that takes the store directly; get() delegates here after reading the provider.
     */
    public static GetAdministrationsUseCase provideSessionStore(
            RalsaVanDao store
    ) {
        return new GetAdministrationsUseCase(store);
    }

    @Override
    public GetAdministrationsUseCase get() {
        return provideSessionStore(storeProvider.get());
    }
}
