package app.injection3;

import app.forms.VirtualVisitApi2;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

/**
 * Every get() builds a new VirtualVisitInvites and asks all three providers again; nothing is
 * cached.
 */
public final class NursingServiceFactory implements Factory<VirtualVisitInvites> {
    private final Provider<VirtualVisitApi2> repositoryProvider;
    /**
     * dependencyProvider yields the UserConfigRepository, and loggerProvider yields the
     * ConnectionHelper.
     */
    private final Provider<UserConfigRepository> dependencyProvider;
    private final Provider<ConnectionHelper> loggerProvider;

    public NursingServiceFactory(Provider<VirtualVisitApi2> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
        this.loggerProvider = loggerProvider;
    }

    public static NursingServiceFactory create(Provider<VirtualVisitApi2> repositoryProvider, Provider<UserConfigRepository> dependencyProvider, Provider<ConnectionHelper> loggerProvider) {
        return new NursingServiceFactory(repositoryProvider, dependencyProvider, loggerProvider);
    }

    public static VirtualVisitInvites newInstance(VirtualVisitApi2 virtualVisitApi2, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new VirtualVisitInvites(virtualVisitApi2, userConfigRepository, connectionHelper);
    }

    @Override
    public VirtualVisitInvites get() {
        // Providers are asked in constructor order: the API, then the user config, then the
        // connection helper.
        return newInstance(this.repositoryProvider.get(), this.dependencyProvider.get(), this.loggerProvider.get());
    }
}
