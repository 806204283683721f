/*
 * Dagger factory that exposes HttpModule.createTag as a bare Object. DocumentStoreFactory takes a
 * Provider<Object> as its tag input. A null tag throws NullPointerException.
 */
package app.di13;

/**
 * Factory for Object Provider dependency.
 */

public final class ObjectProviderFactory implements dagger.internal.Factory<Object> {
    private final HttpModule module;

    public ObjectProviderFactory(HttpModule module) {
        this.module = module;
    }

    public static ObjectProviderFactory create(HttpModule module) {
        return new ObjectProviderFactory(module);
    }

    public static Object provideObject(HttpModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createTag());
    }

    @Override
    public Object get() {
        return provideObject(module);
    }
}
