/*
 * Supplies a ScheduleOfferQuery for Dagger by delegating to HttpModule.createApiAdapter. Each
 * get() asks its providers for a tag and a RequestContext and passes them with the module to the
 * static provide(). No instance is kept between calls.
 */
package modules;

import app.di13.HttpModule;
import app.http.RequestContext;
import app.scheduler.adapter.ScheduleOfferQuery;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScheduleOfferQueryFactory implements Factory<ScheduleOfferQuery> {
    private final HttpModule module;
    private final Provider<Object> tagProvider;
    private final Provider<RequestContext> requestContextProvider;

    public ScheduleOfferQueryFactory(HttpModule module, Provider<Object> tagProvider,
                                     Provider<RequestContext> requestContextProvider) {
        this.module = module;
        this.tagProvider = tagProvider;
        this.requestContextProvider = requestContextProvider;
    }

    @Override
    public ScheduleOfferQuery get() {
        return provide(module, tagProvider.get(), requestContextProvider.get());
    }

    public static ScheduleOfferQueryFactory create(HttpModule module, Provider<Object> tagProvider,
                                                   Provider<RequestContext> requestContextProvider) {
        return new ScheduleOfferQueryFactory(module, tagProvider, requestContextProvider);
    }

    public static ScheduleOfferQuery provide(HttpModule instance, Object tag, RequestContext params) {
        // createApiAdapter takes the tag first and the RequestContext second, the reverse of
        // createRequestAdapter's order in JobTaskQueryFactory. A null result makes
        // checkNotNullFromProvides throw.
        return Preconditions.checkNotNullFromProvides(instance.createApiAdapter(tag, params));
    }
}
