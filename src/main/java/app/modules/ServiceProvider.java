package app.modules;

import android.content.Context;

import app.http.RequestContext;
import app.employee.api.EmployeeNameSource;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields EmployeeNameSource from module.createSyncService, using context and a RequestContext.
 */
public final class ServiceProvider implements d_2<EmployeeNameSource> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    private final a_2<RequestContext> apiProvider;

    public ServiceProvider(AppModule module, a_2<Context> contextProvider, a_2<RequestContext> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    public static ServiceProvider create(AppModule module, a_2<Context> contextProvider, a_2<RequestContext> apiProvider) {
        return new ServiceProvider(module, contextProvider, apiProvider);
    }

    public static EmployeeNameSource provide(AppModule module, Context context, RequestContext api) {
        return g_2.e(module.createSyncService(context, api));
    }

    /**
     * Each call reads context and RequestContext again before asking the module.
     */
    @Override
    public EmployeeNameSource get() {
        return provide(module, contextProvider.get(), apiProvider.get());
    }
}
