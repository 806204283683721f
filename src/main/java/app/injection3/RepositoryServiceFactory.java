/*
 * Creates FacilityVisitsUseCase objects from a visit query provider and a connection helper
 * provider, resolving both on each get and building the use case through newInstance.
 */
package app.injection3;

import app.scheduler.adapter.VisitQuery;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

public final class RepositoryServiceFactory implements Factory<FacilityVisitsUseCase> {
    private final Provider<VisitQuery> visitQueryProvider;
    private final Provider<ConnectionHelper> connectionHelperProvider;

    /**
     * Keeps the providers unresolved, so creating the factory does no work on the dependencies.
     */
    public RepositoryServiceFactory(Provider<VisitQuery> visitQueryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        this.visitQueryProvider = visitQueryProvider;
        this.connectionHelperProvider = connectionHelperProvider;
    }

    public static RepositoryServiceFactory create(Provider<VisitQuery> visitQueryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        return new RepositoryServiceFactory(visitQueryProvider, connectionHelperProvider);
    }

    public static FacilityVisitsUseCase newInstance(VisitQuery visitQuery, ConnectionHelper connectionHelper) {
        return new FacilityVisitsUseCase(visitQuery, connectionHelper);
    }

    @Override
    public FacilityVisitsUseCase get() {
        // The visit query is resolved before the connection helper, and each call yields a new use
        // case.
        return newInstance(this.visitQueryProvider.get(), this.connectionHelperProvider.get());
    }
}
