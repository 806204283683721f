/*
 * Supplies a JobTaskQueryImpl for Dagger by delegating to HttpModule.createRequestAdapter. Each
 * get() asks its providers for a RequestContext and a tag and hands them with the module to the
 * static provide(). The factory caches nothing.
 */
package modules;

import app.di13.HttpModule;
import app.http.RequestContext;
import app.reports.JobTaskQueryImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class JobTaskQueryFactory implements Factory<JobTaskQueryImpl> {
    private final HttpModule module;
    private final Provider<RequestContext> requestContextProvider;
    /**
     * The tag is an untyped Object, and whatever the provider yields is passed through unchanged.
     */
    private final Provider<Object> tagProvider;

    public JobTaskQueryFactory(HttpModule module, Provider<RequestContext> requestContextProvider,
                               Provider<Object> tagProvider) {
        this.module = module;
        this.requestContextProvider = requestContextProvider;
        this.tagProvider = tagProvider;
    }

    @Override
    public JobTaskQueryImpl get() {
        return provide(module, requestContextProvider.get(), tagProvider.get());
    }

    public static JobTaskQueryFactory create(HttpModule module,
                                             Provider<RequestContext> requestContextProvider,
                                             Provider<Object> tagProvider) {
        return new JobTaskQueryFactory(module, requestContextProvider, tagProvider);
    }

    public static JobTaskQueryImpl provide(HttpModule instance, RequestContext params, Object tag) {
        // A null from createRequestAdapter makes checkNotNullFromProvides throw a
        // NullPointerException instead of returning null.
        return Preconditions.checkNotNullFromProvides(instance.createRequestAdapter(params, tag));
    }
}
