package app.di13;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

/**
 * Factory for the user config repository dependency.
 */

public final class ServiceSettingsFactory implements ht.d_2<UserConfigRepository> {
    private final mt.a_2<RequestContext> requestContextProvider;

    public ServiceSettingsFactory(mt.a_2<RequestContext> requestContextProvider) {
        this.requestContextProvider = requestContextProvider;
    }

    public static ServiceSettingsFactory create(mt.a_2<RequestContext> requestContextProvider) {
        return new ServiceSettingsFactory(requestContextProvider);
    }

    /**
     * Uses the CoreModule singleton, so the request context is the only injected input.
     */
    public static UserConfigRepository provideUserConfigRepository(RequestContext api) {
        return ht.g_2.e(CoreModule.INSTANCE.createUserConfigRepository(api));
    }

    @Override
    public UserConfigRepository get() {
        // The request context is read from its provider on every get().
        return provideUserConfigRepository(requestContextProvider.get());
    }
}
