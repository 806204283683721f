/*
 * Dagger factory that supplies BannerStateResolver objects. A single stateless factory instance is
 * reached through getInstance, and each get call builds a new BannerStateResolver through
 * newInstance instead of caching one.
 */
package app.provider;

import dagger.internal.Factory;

public final class TokenFactory implements Factory<BannerStateResolver> {

    // Holds the shared factory instance, created on first access.
    private static final class InstanceHolder {
        private static final TokenFactory instance = new TokenFactory();

        static TokenFactory getInstance() {
            return instance;
        }
    }

    public static TokenFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static BannerStateResolver newInstance() {
        return new BannerStateResolver();
    }

    @Override
    public BannerStateResolver get() {
        return newInstance();
    }
}
