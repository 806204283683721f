package app.injection3;

import app.forms.VirtualVisitApi2;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

/**
 * Every get() builds a new VirtualVisitUseCase and asks all three providers again; nothing is
 * cached.
 */
public final class ClinicalServiceFactory implements Factory<VirtualVisitUseCase> {
    private final Provider<VirtualVisitApi2> repositoryProvider;
    /**
     * dependencyProvider yields the UserConfigRepository, and loggerProvider yields the
     * ConnectionHelper.
     */
    private final Provider<UserConfigRepository> dependencyProvider;
    private final Provider<ConnectionHelper> loggerProvider;

    public ClinicalServiceFactory(Provider<VirtualVisitApi2> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ClinicalServiceFactory create(Provider<VirtualVisitApi2> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        return new ClinicalServiceFactory(repositoryProvider, dependencyProvider, loggerProvider);
    }

    public static VirtualVisitUseCase newInstance(VirtualVisitApi2 virtualVisitApi2, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new VirtualVisitUseCase(virtualVisitApi2, userConfigRepository, connectionHelper);
    }

    @Override
    public VirtualVisitUseCase get() {
        // Providers are asked in constructor order: the API, then the user config, then the
        // connection helper.
        return newInstance(this.repositoryProvider.get(), this.dependencyProvider.get(), this.loggerProvider.get());
    }
}
