package app.modules;

import android.content.Context;

import app.http.RequestContext;
import app.medication.admin.RalsaVanDao;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields RalsaVanDao from module.createStorage, using context and a
 * RequestContext.
 */
public final class ManagerProvider implements d_2<RalsaVanDao> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    private final a_2<RequestContext> apiProvider;

    public ManagerProvider(AppModule module, a_2<Context> contextProvider, a_2<RequestContext> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    public static ManagerProvider create(AppModule module, a_2<Context> contextProvider, a_2<RequestContext> apiProvider) {
        return new ManagerProvider(module, contextProvider, apiProvider);
    }

    /**
     * Argument order follows createStorage: context first, then the request context.
     */
    public static RalsaVanDao provide(AppModule module, Context context, RequestContext api) {
        return g_2.e(module.createStorage(context, api));
    }

    /**
     * Both sources are read again on each call.
     */
    @Override
    public RalsaVanDao get() {
        return provide(module, contextProvider.get(), apiProvider.get());
    }
}
