package app.modules;

import android.content.Context;

import app.form2.FormBuilder;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields FormBuilder from module.createLocationService, using the injected Context.
 */
public final class LoggerProvider implements d_2<FormBuilder> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    public LoggerProvider(AppModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LoggerProvider create(AppModule module, a_2<Context> contextProvider) {
        return new LoggerProvider(module, contextProvider);
    }

    public static FormBuilder provide(AppModule module, Context context) {
        return g_2.e(module.createLocationService(context));
    }

    /**
     * Context is read again on each call; nothing is kept here.
     */
    @Override
    public FormBuilder get() {
        return provide(module, contextProvider.get());
    }
}
