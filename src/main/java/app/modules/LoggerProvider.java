/*
 * Dagger binding whose one injected input is a Context. get resolves the Context on each call and
 * passes it to provide, which forwards it to the module. checkNotNullFromProvides turns a null
 * FormBuilder from the module into a NullPointerException. No instance is cached, so sharing
 * depends on the module.
 */
package app.modules;

import android.content.Context;

import app.form2.FormBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields FormBuilder from module.createFormBuilder, using the injected Context.
 */
public final class LoggerProvider implements Factory<FormBuilder> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public LoggerProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LoggerProvider create(AppModule module, Provider<Context> contextProvider) {
        return new LoggerProvider(module, contextProvider);
    }

    public static FormBuilder provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.createFormBuilder(context));
    }

    @Override
    public FormBuilder get() {
        return provide(module, contextProvider.get());
    }
}
