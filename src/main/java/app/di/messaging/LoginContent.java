/*
 * Builds an AttachmentRepository from MessagingModule out of a RequestContext and a tag object.
 * get() fetches both from their providers on each call and passes them, with the module, to the
 * static provide, which the graph may call directly.
 */
package app.di.messaging;

import app.http.RequestContext;
import attachmentdata.AttachmentRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands out MessagingModule.createAttachmentDataSource() on every get(); not cached here.
 */
public final class LoginContent implements Factory<AttachmentRepository> {
    private final MessagingModule module;

    private final Provider<RequestContext> paramsProvider;

    /**
     * Typed as Object, so the provider's binding alone decides what tag reaches
     * createAttachmentDataSource.
     */
    private final Provider<Object> tagProvider;

    public LoginContent(MessagingModule module, Provider<RequestContext> paramsProvider, Provider<Object> tagProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
        this.tagProvider = tagProvider;
    }

    public static LoginContent create(MessagingModule module, Provider<RequestContext> paramsProvider, Provider<Object> tagProvider) {
        return new LoginContent(module, paramsProvider, tagProvider);
    }

    public static AttachmentRepository provide(MessagingModule instance, RequestContext params, Object tag) {
        // Throws if createAttachmentDataSource returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createAttachmentDataSource(params, tag));
    }

    @Override
    public AttachmentRepository get() {
        return provide(module, paramsProvider.get(), tagProvider.get());
    }
}
