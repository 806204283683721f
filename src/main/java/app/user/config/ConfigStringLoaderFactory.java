package app.user.config;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.UserRepository;

/**
 * Builds a ConfigStringLoader around the UserRepository that provider yields.
 */
public final class ConfigStringLoaderFactory implements Factory<ConfigStringLoader> {
    private final Provider<UserRepository> provider;

    public ConfigStringLoaderFactory(Provider<UserRepository> provider) {
        this.provider = provider;
    }

    public static ConfigStringLoaderFactory create(Provider<UserRepository> provider) {
        return new ConfigStringLoaderFactory(provider);
    }

    public static ConfigStringLoader newInstance(UserRepository configRepository) {
        return new ConfigStringLoader(configRepository);
    }

    /**
     * Every call asks provider again and constructs a new ConfigStringLoader.
     */
    @Override
    public ConfigStringLoader get() {
        return newInstance(provider.get());
    }
}
