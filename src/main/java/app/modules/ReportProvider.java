package app.modules;

import app.http.RequestContext;
import ht.d_2;
import ht.g_2;
import mt.a_2;
import app.user.config2.UserConfigRepository;

/**
 * Yields UserConfigRepository from module.createAuthenticator, built on a RequestContext.
 */
public final class ReportProvider implements d_2<UserConfigRepository> {
    private final AppModule module;

    private final a_2<RequestContext> apiProvider;

    public ReportProvider(AppModule module, a_2<RequestContext> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    public static ReportProvider create(AppModule module, a_2<RequestContext> apiProvider) {
        return new ReportProvider(module, apiProvider);
    }

    public static UserConfigRepository provide(AppModule module, RequestContext api) {
        return g_2.e(module.createAuthenticator(api));
    }

    /**
     * Reads the RequestContext again on every call before asking the module.
     */
    @Override
    public UserConfigRepository get() {
        return provide(module, apiProvider.get());
    }
}
