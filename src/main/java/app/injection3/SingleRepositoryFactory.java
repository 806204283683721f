/*
 * Creates VisitUseCase objects for injection by resolving a visit query provider and passing its
 * value to the constructor.
 */
package app.injection3;

import app.scheduler.adapter.VisitQuery;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SingleRepositoryFactory implements Factory<VisitUseCase> {
    private final Provider<VisitQuery> repositoryProvider;

    public SingleRepositoryFactory(Provider<VisitQuery> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SingleRepositoryFactory create(Provider<VisitQuery> repositoryProvider) {
        return new SingleRepositoryFactory(repositoryProvider);
    }

    public static VisitUseCase newInstance(VisitQuery visitQuery) {
        return new VisitUseCase(visitQuery);
    }

    @Override
    public VisitUseCase get() {
        // No instance is cached: each get asks the provider again and builds a new use case around
        // the result.
        return newInstance(this.repositoryProvider.get());
    }
}
