/*
 * Creates ActiveVirtualVisitUseCase objects for dependency injection: the three providers are kept
 * as given, create is a static shortcut for the constructor, and get resolves each provider and
 * forwards the values to newInstance.
 */
package app.injection3;

import app.forms.VirtualVisitApi;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

public final class MedicalServiceFactory implements Factory<ActiveVirtualVisitUseCase> {
    private final Provider<VirtualVisitApi> virtualVisitApiProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<ConnectionHelper> connectionHelperProvider;

    public MedicalServiceFactory(Provider<VirtualVisitApi> virtualVisitApiProvider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        this.virtualVisitApiProvider = virtualVisitApiProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.connectionHelperProvider = connectionHelperProvider;
    }

    public static MedicalServiceFactory create(Provider<VirtualVisitApi> virtualVisitApiProvider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        return new MedicalServiceFactory(virtualVisitApiProvider, userConfigRepositoryProvider, connectionHelperProvider);
    }

    /**
     * Usable without providers: it calls the constructor directly with the API, the user config
     * repository and the connection helper in that order.
     */
    public static ActiveVirtualVisitUseCase newInstance(VirtualVisitApi virtualVisitApi, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new ActiveVirtualVisitUseCase(virtualVisitApi, userConfigRepository, connectionHelper);
    }

    @Override
    public ActiveVirtualVisitUseCase get() {
        // Each call resolves all three providers anew and returns a new use case, so one factory
        // can hand out many instances.
        return newInstance(this.virtualVisitApiProvider.get(), this.userConfigRepositoryProvider.get(), this.connectionHelperProvider.get());
    }
}
