/*
 * Produces VirtualVisitInvites for injection from providers of the API, the user config repository
 * and the connection helper. get resolves all three and delegates to newInstance, and create only
 * forwards to the constructor.
 */
package app.injection3;

import app.forms.VirtualVisitApi2;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import network.ConnectionHelper;
import javax.inject.Provider;

public final class NursingServiceFactory implements Factory<VirtualVisitInvites> {
    private final Provider<VirtualVisitApi2> virtualVisitApi2Provider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<ConnectionHelper> connectionHelperProvider;

    /**
     * Stores the providers without resolving them; nothing is fetched until get is called.
     */
    public NursingServiceFactory(Provider<VirtualVisitApi2> virtualVisitApi2Provider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        this.virtualVisitApi2Provider = virtualVisitApi2Provider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.connectionHelperProvider = connectionHelperProvider;
    }

    public static NursingServiceFactory create(Provider<VirtualVisitApi2> virtualVisitApi2Provider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ConnectionHelper> connectionHelperProvider) {
        return new NursingServiceFactory(virtualVisitApi2Provider, userConfigRepositoryProvider, connectionHelperProvider);
    }

    /**
     * Builds the invites object directly from already resolved dependencies, passed in the order
     * the constructor takes them.
     */
    public static VirtualVisitInvites newInstance(VirtualVisitApi2 virtualVisitApi2, UserConfigRepository userConfigRepository, ConnectionHelper connectionHelper) {
        return new VirtualVisitInvites(virtualVisitApi2, userConfigRepository, connectionHelper);
    }

    @Override
    public VirtualVisitInvites get() {
        // A fresh VirtualVisitInvites comes back from each call; whether its dependencies are
        // shared is decided by the providers, not here.
        return newInstance(this.virtualVisitApi2Provider.get(), this.userConfigRepositoryProvider.get(), this.connectionHelperProvider.get());
    }
}
