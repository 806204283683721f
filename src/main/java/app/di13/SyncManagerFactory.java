package app.di13;

import android.content.Context;

import app.forms.WorkSessionApi;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

/**
 * Factory for the work session API dependency.
 */

public final class SyncManagerFactory implements ht.d_2<WorkSessionApi> {
    private final AppModule2 module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<RequestContext> requestContextProvider;
    private final mt.a_2<UserConfigRepository> userConfigRepositoryProvider;

    public SyncManagerFactory(AppModule2 module, mt.a_2<Context> contextProvider,
            mt.a_2<RequestContext> requestContextProvider,
            mt.a_2<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.requestContextProvider = requestContextProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static SyncManagerFactory create(AppModule2 module, mt.a_2<Context> contextProvider,
            mt.a_2<RequestContext> requestContextProvider,
            mt.a_2<UserConfigRepository> userConfigRepositoryProvider) {
        return new SyncManagerFactory(module, contextProvider, requestContextProvider,
                userConfigRepositoryProvider);
    }

    /**
     * Builds the WorkSessionApi through createRemoteWorkSessionDataSource, from the context, the
     * request context and the user config repository.
     */
    public static WorkSessionApi provideWorkSessionApi(AppModule2 module, Context context,
            RequestContext api, UserConfigRepository settings) {
        return ht.g_2.e(module.createRemoteWorkSessionDataSource(context, api, settings));
    }

    @Override
    public WorkSessionApi get() {
        // Each get() reads all three providers again and forwards the results in parameter order.
        return provideWorkSessionApi(module, contextProvider.get(), requestContextProvider.get(),
                userConfigRepositoryProvider.get());
    }
}
