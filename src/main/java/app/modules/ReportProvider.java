/*
 * Dagger binding that needs a RequestContext besides the module. get resolves the RequestContext
 * provider on each call and passes the value to provide, which forwards it to the module.
 * checkNotNullFromProvides throws a NullPointerException when the module returns null, so callers
 * never receive a null UserConfigRepository from here. Nothing is cached.
 */
package app.modules;

import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.user.config2.UserConfigRepository;

/**
 * Yields UserConfigRepository from module.createUserConfigRepository, built on a RequestContext.
 */
public final class ReportProvider implements Factory<UserConfigRepository> {
    private final AppModule module;

    private final Provider<RequestContext> apiProvider;

    public ReportProvider(AppModule module, Provider<RequestContext> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    public static ReportProvider create(AppModule module, Provider<RequestContext> apiProvider) {
        return new ReportProvider(module, apiProvider);
    }

    public static UserConfigRepository provide(AppModule module, RequestContext api) {
        return Preconditions.checkNotNullFromProvides(module.createUserConfigRepository(api));
    }

    @Override
    public UserConfigRepository get() {
        return provide(module, apiProvider.get());
    }
}
