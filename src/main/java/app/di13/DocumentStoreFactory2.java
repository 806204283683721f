/*
 * Dagger factory for a UserDataAdapter. Each get() resolves the RequestContext provider and passes
 * the value to AppModule.createSessionLogger through provideDocumentStore.
 */
package app.di13;

import app.data.UserDataAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DocumentStoreFactory2 implements Factory<UserDataAdapter> {
    private final AppModule serviceModule;

    /**
     * Looked up on every get(), so a provider that yields a new RequestContext per call gives each
     * UserDataAdapter its own session object.
     */
    private final Provider<RequestContext> authSessionProvider;

    public DocumentStoreFactory2(AppModule serviceModule,
            Provider<RequestContext> authSessionProvider) {
        this.serviceModule = serviceModule;
        this.authSessionProvider = authSessionProvider;
    }

    @Override
    public UserDataAdapter get() {
        return provideDocumentStore(serviceModule, authSessionProvider.get());
    }

    public static DocumentStoreFactory2 create(AppModule serviceModule,
            Provider<RequestContext> authSessionProvider) {
        return new DocumentStoreFactory2(serviceModule, authSessionProvider);
    }

    public static UserDataAdapter provideDocumentStore(AppModule instance,
            RequestContext authSession) {
        // Throws NullPointerException when createSessionLogger returns null.
        return Preconditions.checkNotNullFromProvides(instance.createSessionLogger(authSession));
    }
}
