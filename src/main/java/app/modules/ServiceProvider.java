/*
 * Dagger binding with two injected inputs, a Context and a RequestContext. get resolves the
 * Context provider before the RequestContext provider and passes both to provide, which forwards
 * them to the module in that order.
 */
package app.modules;

import android.content.Context;

import app.http.RequestContext;
import app.employee.api.EmployeeNameSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields EmployeeNameSource from module.createEmployeeNameSource, using context and a RequestContext.
 */
public final class ServiceProvider implements Factory<EmployeeNameSource> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<RequestContext> apiProvider;

    public ServiceProvider(AppModule module, Provider<Context> contextProvider, Provider<RequestContext> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    public static ServiceProvider create(AppModule module, Provider<Context> contextProvider, Provider<RequestContext> apiProvider) {
        return new ServiceProvider(module, contextProvider, apiProvider);
    }

    public static EmployeeNameSource provide(AppModule module, Context context, RequestContext api) {
        // checkNotNullFromProvides throws a NullPointerException when createEmployeeNameSource
        // returns null, so an EmployeeNameSource obtained here is never null.
        return Preconditions.checkNotNullFromProvides(module.createEmployeeNameSource(context, api));
    }

    @Override
    public EmployeeNameSource get() {
        // Each call resolves both providers again and asks the module anew; nothing is cached.
        return provide(module, contextProvider.get(), apiProvider.get());
    }
}
