package app.di13;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.ServiceAdapter;

/**
 * Factory for the service adapter dependency.
 */

public final class ChangeSetFactory implements ht.d_2<ServiceAdapter> {
    private final AppModule2 module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<RequestContext> requestContextProvider;

    public ChangeSetFactory(AppModule2 module, mt.a_2<Context> contextProvider,
            mt.a_2<RequestContext> requestContextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.requestContextProvider = requestContextProvider;
    }

    public static ChangeSetFactory create(AppModule2 module, mt.a_2<Context> contextProvider,
            mt.a_2<RequestContext> requestContextProvider) {
        return new ChangeSetFactory(module, contextProvider, requestContextProvider);
    }

    /**
     * Builds the ServiceAdapter through AppModule2.createServiceAdapter, from the context and the
     * request context.
     */
    public static ServiceAdapter provideServiceAdapter(AppModule2 module, Context context,
            RequestContext api) {
        return ht.g_2.e(module.createServiceAdapter(context, api));
    }

    @Override
    public ServiceAdapter get() {
        // Both providers are read on every get(), context first.
        return provideServiceAdapter(module, contextProvider.get(), requestContextProvider.get());
    }
}
