package app.di13;

import app.client.ClientAdapter;
import app.scheduler.adapter.ACServiceAdapter;
import app.user.config2.UserConfigRepository;
import app.worksession2.VisitSynchronizer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

/**
 * Builds the VisitSynchronizer through AppModule2.createWorkSessionRepository from the local
 * work-session source, a ClientAdapter, a ServiceAdapter and the user configuration. Names
 * mislead: checksumVerifierProvider yields a ServiceAdapter and authTokenProvider a
 * UserConfigRepository.
 */
public final class VisitSynchronizerFactory implements Factory<VisitSynchronizer> {
    private final AppModule2 module;

    private final Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider;

    /**
     * ClientAdapter is the type ApiClientFactory2 supplies. If wired from it, each get() here also
     * resolves a Context and a RequestContext.
     */
    private final Provider<ClientAdapter> apiClientProvider;

    private final Provider<ACServiceAdapter> checksumVerifierProvider;

    private final Provider<UserConfigRepository> authTokenProvider;

    public VisitSynchronizerFactory(AppModule2 module,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<ClientAdapter> apiClientProvider,
            Provider<ACServiceAdapter> checksumVerifierProvider,
            Provider<UserConfigRepository> authTokenProvider) {
        this.module = module;
        this.workSessionRepositoryProvider = workSessionRepositoryProvider;
        this.apiClientProvider = apiClientProvider;
        this.checksumVerifierProvider = checksumVerifierProvider;
        this.authTokenProvider = authTokenProvider;
    }

    @Override
    public VisitSynchronizer get() {
        // Resolution order is local source, client, service adapter, then user config. A failure
        // in one stops the rest.
        return provideVisitSynchronizer(module, workSessionRepositoryProvider.get(), apiClientProvider.get(), checksumVerifierProvider.get(), authTokenProvider.get());
    }

    public static VisitSynchronizerFactory create(AppModule2 module,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<ClientAdapter> apiClientProvider,
            Provider<ACServiceAdapter> checksumVerifierProvider,
            Provider<UserConfigRepository> authTokenProvider) {
        return new VisitSynchronizerFactory(module, workSessionRepositoryProvider, apiClientProvider, checksumVerifierProvider, authTokenProvider);
    }

    public static VisitSynchronizer provideVisitSynchronizer(AppModule2 instance,
            LocalWorkSessionDataSource workSessionRepository, ClientAdapter apiClient,
            ACServiceAdapter checksumVerifier, UserConfigRepository authToken) {
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionRepository(workSessionRepository, apiClient, checksumVerifier, authToken));
    }
}
