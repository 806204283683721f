package app.injection3;

import app.scheduler.adapter.VisitQuery;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

/**
 * Every get() builds a new FacilityVisitsUseCase and asks both providers again; nothing is cached.
 */
public final class RepositoryServiceFactory implements Factory<FacilityVisitsUseCase> {
    private final Provider<VisitQuery> repositoryProvider;
    private final Provider<ConnectionHelper> dependencyProvider;

    public RepositoryServiceFactory(Provider<VisitQuery> repositoryProvider, Provider<ConnectionHelper> dependencyProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static RepositoryServiceFactory create(Provider<VisitQuery> repositoryProvider, Provider<ConnectionHelper> dependencyProvider) {
        return new RepositoryServiceFactory(repositoryProvider, dependencyProvider);
    }

    public static FacilityVisitsUseCase newInstance(VisitQuery visitQuery, ConnectionHelper connectionHelper) {
        return new FacilityVisitsUseCase(visitQuery, connectionHelper);
    }

    @Override
    public FacilityVisitsUseCase get() {
        // Providers are asked in constructor order: the visit query, then the connection helper.
        return newInstance(this.repositoryProvider.get(), this.dependencyProvider.get());
    }
}
