/*
 * Dagger factory whose create and constructor only store the module and four providers; nothing is
 * resolved until get(). Each get() fetches the LocalWorkSessionDataSource, the ClientAdapter, the
 * ACServiceAdapter and the UserConfigRepository, in that order, and hands them to the module
 * through provideVisitSynchronizer. The result is checked for null and is not cached, so every
 * call builds a new chain.
 */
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
 * work-session source, a ClientAdapter, a ServiceAdapter and the user configuration.
 */
public final class VisitSynchronizerFactory implements Factory<VisitSynchronizer> {
    private final AppModule2 module;

    /**
     * First argument to createWorkSessionRepository, and resolved before any other provider on
     * each get().
     */
    private final Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider;

    private final Provider<ClientAdapter> apiClientProvider;

    private final Provider<ACServiceAdapter> serviceAdapterProvider;

    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    /**
     * No provider is called here, so constructing the factory never fails on a missing dependency;
     * such failures surface at the first get().
     */
    public VisitSynchronizerFactory(AppModule2 module,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<ClientAdapter> apiClientProvider,
            Provider<ACServiceAdapter> serviceAdapterProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.workSessionRepositoryProvider = workSessionRepositoryProvider;
        this.apiClientProvider = apiClientProvider;
        this.serviceAdapterProvider = serviceAdapterProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    @Override
    public VisitSynchronizer get() {
        // A throw from any provider stops the call before the module runs; the providers to its
        // left have already been resolved by then.
        return provideVisitSynchronizer(module, workSessionRepositoryProvider.get(), apiClientProvider.get(), serviceAdapterProvider.get(), userConfigRepositoryProvider.get());
    }

    public static VisitSynchronizerFactory create(AppModule2 module,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<ClientAdapter> apiClientProvider,
            Provider<ACServiceAdapter> serviceAdapterProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new VisitSynchronizerFactory(module, workSessionRepositoryProvider, apiClientProvider, serviceAdapterProvider, userConfigRepositoryProvider);
    }

    public static VisitSynchronizer provideVisitSynchronizer(AppModule2 instance,
            LocalWorkSessionDataSource workSessionRepository, ClientAdapter apiClient,
            ACServiceAdapter serviceAdapter, UserConfigRepository userConfigRepository) {
        // Throws NullPointerException if createWorkSessionRepository returns null; the four inputs
        // are not checked for null here.
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionRepository(workSessionRepository, apiClient, serviceAdapter, userConfigRepository));
    }
}
