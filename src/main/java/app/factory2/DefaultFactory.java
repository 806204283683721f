package app.factory2;

import dagger.internal.Factory;

/**
 * Dagger factory for AssistedFilter, which takes no dependencies. The factory is a single instance
 * created on first getInstance through the Holder class, but each get still creates a new
 * AssistedFilter.
 */
public final class DefaultFactory implements Factory<AssistedFilter> {

    public static DefaultFactory getInstance() {
        return Holder.getInstance();
    }

    public static AssistedFilter newInstance() {
        return new AssistedFilter();
    }

    @Override
    public AssistedFilter get() {
        return newInstance();
    }

    private static final class Holder {

        private static final DefaultFactory INSTANCE = new DefaultFactory();

        static DefaultFactory getInstance() {
            return INSTANCE;
        }
    }
}
