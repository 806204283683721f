/*
 * Dagger factory that builds a FeatureProvider from the UserRepository taken from its provider. No
 * caching is applied here, so each get constructs a new FeatureProvider.
 */
package app.auth3;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.UserRepository;

public final class ServiceFactory implements Factory<FeatureProvider> {
    private final Provider<UserRepository> provider;

    public ServiceFactory(Provider<UserRepository> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(Provider<UserRepository> provider) {
        return new ServiceFactory(provider);
    }

    public static FeatureProvider newInstance(UserRepository userRepository) {
        return new FeatureProvider(userRepository);
    }

    @Override
    public FeatureProvider get() {
        return newInstance(this.provider.get());
    }
}
