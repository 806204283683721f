/*
 * Dagger factory that supplies BannerVisibility objects. A single stateless factory instance is
 * reached through getInstance, and each get call builds a new BannerVisibility through newInstance
 * instead of caching one.
 */
package app.provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<BannerVisibility> {

    // Holds the shared factory instance, created on first access.
    private static final class InstanceHolder {
        private static final SessionFactory instance = new SessionFactory();

        static SessionFactory getInstance() {
            return instance;
        }
    }

    public static SessionFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static BannerVisibility newInstance() {
        return new BannerVisibility();
    }

    @Override
    public BannerVisibility get() {
        return newInstance();
    }
}
