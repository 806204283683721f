package app.di13;

/**
 * Factory for Object Provider dependency.
 */

public final class ObjectProviderFactory implements ht.d_2<Object> {
    private final HttpModule module;

    public ObjectProviderFactory(HttpModule module) {
        this.module = module;
    }

    public static ObjectProviderFactory create(HttpModule module) {
        return new ObjectProviderFactory(module);
    }

    /**
     * The result is untyped; its content is decided by HttpModule.createTag.
     */
    public static Object provideObject(HttpModule module) {
        return ht.g_2.e(module.createTag());
    }

    @Override
    public Object get() {
        return provideObject(module);
    }
}
