/*
 * Dagger binding over two injected inputs, a Context and a RequestContext. get resolves the
 * Context provider first and the RequestContext provider second, then calls provide, which
 * forwards both to the module.
 */
package app.modules;

import android.content.Context;

import app.http.RequestContext;
import app.medication.admin.RalsaVanDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields RalsaVanDao from module.createRalsaVanDao, using context and a
 * RequestContext.
 */
public final class ManagerProvider implements Factory<RalsaVanDao> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<RequestContext> apiProvider;

    public ManagerProvider(AppModule module, Provider<Context> contextProvider, Provider<RequestContext> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    public static ManagerProvider create(AppModule module, Provider<Context> contextProvider, Provider<RequestContext> apiProvider) {
        return new ManagerProvider(module, contextProvider, apiProvider);
    }

    /**
     * Argument order follows createRalsaVanDao: context first, then the request context.
     */
    public static RalsaVanDao provide(AppModule module, Context context, RequestContext api) {
        // checkNotNullFromProvides throws a NullPointerException when createRalsaVanDao returns
        // null, so get never yields null.
        return Preconditions.checkNotNullFromProvides(module.createRalsaVanDao(context, api));
    }

    @Override
    public RalsaVanDao get() {
        // Nothing is cached: each call resolves both providers again and asks the module for a
        // RalsaVanDao.
        return provide(module, contextProvider.get(), apiProvider.get());
    }
}
