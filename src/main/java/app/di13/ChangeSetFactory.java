/*
 * Dagger factory that builds an ACServiceAdapter through AppModule2.createServiceAdapter. Each get
 * call resolves a context and a request context from the two providers and passes them to the
 * static provideServiceAdapter, so how long those inputs live depends on the providers passed in.
 * A null adapter from the module is turned into a NullPointerException by
 * checkNotNullFromProvides.
 */
package app.di13;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.ACServiceAdapter;

/**
 * Factory for the service adapter dependency.
 */

public final class ChangeSetFactory implements dagger.internal.Factory<ACServiceAdapter> {
    private final AppModule2 module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RequestContext> requestContextProvider;

    public ChangeSetFactory(AppModule2 module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RequestContext> requestContextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.requestContextProvider = requestContextProvider;
    }

    public static ChangeSetFactory create(AppModule2 module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RequestContext> requestContextProvider) {
        return new ChangeSetFactory(module, contextProvider, requestContextProvider);
    }

    /**
     * Static, so it can be called without a factory instance when the inputs are already resolved;
     * get delegates here.
     */
    public static ACServiceAdapter provideServiceAdapter(AppModule2 module, Context context,
            RequestContext api) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createServiceAdapter(context, api));
    }

    @Override
    public ACServiceAdapter get() {
        return provideServiceAdapter(module, contextProvider.get(), requestContextProvider.get());
    }
}
