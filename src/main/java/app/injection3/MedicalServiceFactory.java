package app.injection3;

import app.forms.VirtualVisitApi;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

/**
 * Every get() builds a new ActiveVirtualVisitUseCase and asks all three providers again; nothing
 * is cached.
 */
public final class MedicalServiceFactory implements Factory<ActiveVirtualVisitUseCase> {
    private final Provider<VirtualVisitApi> repositoryProvider;
    /**
     * dependencyProvider yields the UserConfigRepository, and loggerProvider yields the
     * ConnectionHelper.
     */
    private final Provider<UserConfigRepository> dependencyProvider;
    private final Provider<ConnectionHelper> loggerProvider;

    public MedicalServiceFactory(Provider<VirtualVisitApi> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
        this.loggerProvider = loggerProvider;
    }

    public static MedicalServiceFactory create(Provider<VirtualVisitApi> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        return new MedicalServiceFactory(repositoryProvider, dependencyProvider, loggerProvider);
    }

    public static ActiveVirtualVisitUseCase newInstance(VirtualVisitApi virtualVisitApi, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new ActiveVirtualVisitUseCase(virtualVisitApi, userConfigRepository, connectionHelper);
    }

    @Override
    public ActiveVirtualVisitUseCase get() {
        // Providers are asked in constructor order: the API, then the user config, then the
        // connection helper.
        return newInstance(this.repositoryProvider.get(), this.dependencyProvider.get(), this.loggerProvider.get());
    }
}
