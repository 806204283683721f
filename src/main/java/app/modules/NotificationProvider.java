/*
 * Dagger binding whose one injected input is a Context provider. get resolves the Context and
 * passes it with the module to provide, which forwards it to the module. checkNotNullFromProvides
 * throws a NullPointerException if the module returns null, so a KeyStringMatcher obtained here is
 * never null. Each call reaches the module again.
 */
package app.modules;

import android.content.Context;

import app.text.util.KeyStringMatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields KeyStringMatcher from module.createKeyStringMatcher, using the injected Context.
 */
public final class NotificationProvider implements Factory<KeyStringMatcher> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public NotificationProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationProvider create(AppModule module, Provider<Context> contextProvider) {
        return new NotificationProvider(module, contextProvider);
    }

    public static KeyStringMatcher provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.createKeyStringMatcher(context));
    }

    @Override
    public KeyStringMatcher get() {
        return provide(module, contextProvider.get());
    }
}
