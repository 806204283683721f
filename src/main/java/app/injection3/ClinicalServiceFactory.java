/*
 * Builds VirtualVisitUseCase instances from three providers. create wraps the providers in a
 * factory; each get then asks every provider for a value and passes the three to newInstance,
 * which calls the constructor.
 */
package app.injection3;

import app.forms.VirtualVisitApi2;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

public final class ClinicalServiceFactory implements Factory<VirtualVisitUseCase> {
    private final Provider<VirtualVisitApi2> virtualVisitApi2Provider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<ConnectionHelper> connectionHelperProvider;

    public ClinicalServiceFactory(Provider<VirtualVisitApi2> virtualVisitApi2Provider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        this.virtualVisitApi2Provider = virtualVisitApi2Provider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.connectionHelperProvider = connectionHelperProvider;
    }

    public static ClinicalServiceFactory create(Provider<VirtualVisitApi2> virtualVisitApi2Provider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        return new ClinicalServiceFactory(virtualVisitApi2Provider, userConfigRepositoryProvider, connectionHelperProvider);
    }

    /**
     * Static, so code that already holds the dependencies can build the use case without a
     * factory; argument order follows the constructor.
     */
    public static VirtualVisitUseCase newInstance(VirtualVisitApi2 virtualVisitApi2, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new VirtualVisitUseCase(virtualVisitApi2, userConfigRepository, connectionHelper);
    }

    @Override
    public VirtualVisitUseCase get() {
        // Nothing is cached here: every call to get queries all three providers and builds a new
        // use case, so sharing depends only on how the providers are scoped.
        return newInstance(this.virtualVisitApi2Provider.get(), this.userConfigRepositoryProvider.get(), this.connectionHelperProvider.get());
    }
}
