package app.factory2;

import app.employee.api.EmployeeNameSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new EmployeeNameUseCase around an EmployeeNameSource. The plural
 * EmployeeNamesUseCase is built by ServiceDataFactory from the same source type.
 */
public final class ServiceFactory implements Factory<EmployeeNameUseCase> {

    private final Provider<EmployeeNameSource> provider;

    public ServiceFactory(Provider<EmployeeNameSource> provider) {
        this.provider = provider;
    }

    public static ServiceFactory of(Provider<EmployeeNameSource> provider) {
        return new ServiceFactory(provider);
    }

    public static EmployeeNameUseCase newInstance(EmployeeNameSource employeeNameDataSource) {
        return new EmployeeNameUseCase(employeeNameDataSource);
    }

    @Override
    public EmployeeNameUseCase get() {
        // The provider is queried on every call, so whether use cases share a source depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
