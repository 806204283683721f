package app.session.di;

import app.medication.admin.RalsaVanDao;

import ht.d_2;

import mt.a_2;

/**
 * Every get() builds a new GetAdministrationsUseCase around the DAO the provider returns at that
 * moment.
 */
public final class SessionStoreProvider implements d_2<GetAdministrationsUseCase> {
    private final a_2<RalsaVanDao> storeProvider;

    public SessionStoreProvider(a_2<RalsaVanDao> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static SessionStoreProvider create(a_2<RalsaVanDao> storeProvider) {
        return new SessionStoreProvider(storeProvider);
    }

    /**
     * Static form for when the DAO is already resolved.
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
