package app.auth3;

import ht.d_2;
import mt.a_2;
import session.UserRepository;

/**
 * Builds a FeatureProvider for each get(), taking the UserRepository from the provider at that
 * moment rather than at construction.
 */
public final class ServiceFactory implements d_2<FeatureProvider> {
    private final a_2<UserRepository> provider;

    public ServiceFactory(a_2<UserRepository> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(a_2<UserRepository> provider) {
        return new ServiceFactory(provider);
    }

    /**
     * Builds the instance directly from a repository, for callers that already hold one.
     */
    public static FeatureProvider newInstance(UserRepository userRepository) {
        return new FeatureProvider(userRepository);
    }

    @Override
    public FeatureProvider get() {
        return newInstance(this.provider.get());
    }
}
