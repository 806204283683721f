package app.factory2;

import app.employee.api.EmployeeNameSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new EmployeeNamesUseCase around an EmployeeNameSource. The
 * similarly named EmployeeNameUseCase is built by ServiceFactory from the same source type.
 */
public final class ServiceDataFactory implements Factory<EmployeeNamesUseCase> {

    private final Provider<EmployeeNameSource> provider;

    public ServiceDataFactory(Provider<EmployeeNameSource> provider) {
        this.provider = provider;
    }

    public static ServiceDataFactory of(Provider<EmployeeNameSource> provider) {
        return new ServiceDataFactory(provider);
    }

    public static EmployeeNamesUseCase newInstance(EmployeeNameSource employeeNameDataSource) {
        return new EmployeeNamesUseCase(employeeNameDataSource);
    }

    @Override
    public EmployeeNamesUseCase get() {
        // The provider is queried on every call, so whether use cases share a source depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
