package app.user.config;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.UserRepository;

/**
 * Builds a UserConfigLoader around the UserRepository that provider yields.
 */
public final class UserConfigLoaderFactory implements Factory<UserConfigLoader> {
    private final Provider<UserRepository> provider;

    public UserConfigLoaderFactory(Provider<UserRepository> provider) {
        this.provider = provider;
    }

    public static UserConfigLoaderFactory create(Provider<UserRepository> provider) {
        return new UserConfigLoaderFactory(provider);
    }

    public static UserConfigLoader newInstance(UserRepository configRepository) {
        return new UserConfigLoader(configRepository);
    }

    /**
     * Every call asks provider again and constructs a new UserConfigLoader.
     */
    @Override
    public UserConfigLoader get() {
        return newInstance(provider.get());
    }
}
