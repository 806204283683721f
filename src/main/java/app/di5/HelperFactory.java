package app.di5;

import android.content.Context;

/**
 * Supplies a plain Object from provideTag. Its users receive it as Object, so its type is not
 * checked at compile time.
 */
public final class HelperFactory implements ht.d_2<Object> {
    private final DataModule module;
    private final mt.a_2<Context> contextProvider;

    public HelperFactory(DataModule dataModule, mt.a_2<Context> contextProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
    }

    public static HelperFactory create(DataModule dataModule, mt.a_2<Context> contextProvider) {
        return new HelperFactory(dataModule, contextProvider);
    }

    public static Object provideHelper(DataModule dataModule, Context context) {
        return ht.g_2.e(dataModule.provideTag(context));
    }

    @Override
    public Object get() {
        return provideHelper(module, contextProvider.get());
    }
}
