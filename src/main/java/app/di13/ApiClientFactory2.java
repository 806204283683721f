/*
 * Dagger factory for a ClientAdapter. create and the constructor only store the module and the
 * Context and RequestContext providers. Each get() resolves both providers and passes their values
 * to AppModule2.createClientAdapter through provideApiClient.
 */
package app.di13;

import android.content.Context;

import app.client.ClientAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiClientFactory2 implements Factory<ClientAdapter> {
    private final AppModule2 module;

    private final Provider<Context> contextProvider;

    private final Provider<RequestContext> authSessionProvider;

    public ApiClientFactory2(AppModule2 module, Provider<Context> contextProvider,
            Provider<RequestContext> authSessionProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authSessionProvider = authSessionProvider;
    }

    @Override
    public ClientAdapter get() {
        // contextProvider is resolved before authSessionProvider, so if the Context lookup throws,
        // no RequestContext is requested.
        return provideApiClient(module, contextProvider.get(), authSessionProvider.get());
    }

    public static ApiClientFactory2 create(AppModule2 module,
            Provider<Context> contextProvider, Provider<RequestContext> authSessionProvider) {
        return new ApiClientFactory2(module, contextProvider, authSessionProvider);
    }

    public static ClientAdapter provideApiClient(AppModule2 instance, Context context,
            RequestContext authSession) {
        // A null result from createClientAdapter throws NullPointerException here instead of
        // reaching the code that injects it.
        return Preconditions.checkNotNullFromProvides(instance.createClientAdapter(context, authSession));
    }
}
