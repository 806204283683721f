/*
 * Builds an AttachmentFileLoader from MessagingModule out of an AttachmentRepository and an
 * AttachmentApiClient. get() pulls one value from each provider on every call and passes them to
 * the static provide, which the graph can call directly with values it already has.
 */
package app.di.messaging;

import app.attachment.AttachmentApiClient;
import attachmentdata.AttachmentRepository;
import attachments.AttachmentFileLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands out MessagingModule.createAttachmentUseCase() on every get(); not cached here.
 */
public final class FlagLoadTask implements Factory<AttachmentFileLoader> {
    private final MessagingModule module;

    private final Provider<AttachmentRepository> attachmentRepositoryProvider;

    private final Provider<AttachmentApiClient> fileAdapterProvider;

    public FlagLoadTask(MessagingModule module, Provider<AttachmentRepository> attachmentRepositoryProvider, Provider<AttachmentApiClient> fileAdapterProvider) {
        this.module = module;
        this.attachmentRepositoryProvider = attachmentRepositoryProvider;
        this.fileAdapterProvider = fileAdapterProvider;
    }

    public static FlagLoadTask create(MessagingModule module, Provider<AttachmentRepository> attachmentRepositoryProvider, Provider<AttachmentApiClient> fileAdapterProvider) {
        return new FlagLoadTask(module, attachmentRepositoryProvider, fileAdapterProvider);
    }

    public static AttachmentFileLoader provide(MessagingModule instance, AttachmentRepository attachmentRepository, AttachmentApiClient fileAdapter) {
        // Throws if createAttachmentUseCase returns null, so a null loader never reaches the
        // graph.
        return Preconditions.checkNotNullFromProvides(instance.createAttachmentUseCase(attachmentRepository, fileAdapter));
    }

    @Override
    public AttachmentFileLoader get() {
        // The arguments are evaluated left to right, so the repository is fetched before the API
        // client each time.
        return provide(module, attachmentRepositoryProvider.get(), fileAdapterProvider.get());
    }
}
