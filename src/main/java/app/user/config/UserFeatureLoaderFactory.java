package app.user.config;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.UserRepository;

/**
 * Builds a UserFeatureLoader around the UserRepository that provider yields.
 */
public final class UserFeatureLoaderFactory implements Factory<UserFeatureLoader> {
    private final Provider<UserRepository> provider;

    public UserFeatureLoaderFactory(Provider<UserRepository> provider) {
        this.provider = provider;
    }

    public static UserFeatureLoaderFactory create(Provider<UserRepository> provider) {
        return new UserFeatureLoaderFactory(provider);
    }

    public static UserFeatureLoader newInstance(UserRepository configRepository) {
        return new UserFeatureLoader(configRepository);
    }

    /**
     * Every call asks provider again and constructs a new UserFeatureLoader.
     */
    @Override
    public UserFeatureLoader get() {
        return newInstance(provider.get());
    }
}
