package app.modules;

import android.content.Context;

import app.text.util.KeyStringMatcher;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields KeyStringMatcher from module.createNotificationService, using the injected Context.
 */
public final class NotificationProvider implements d_2<KeyStringMatcher> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    public NotificationProvider(AppModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationProvider create(AppModule module, a_2<Context> contextProvider) {
        return new NotificationProvider(module, contextProvider);
    }

    public static KeyStringMatcher provide(AppModule module, Context context) {
        return g_2.e(module.createNotificationService(context));
    }

    /**
     * Context is read again on each call and the module is asked anew.
     */
    @Override
    public KeyStringMatcher get() {
        return provide(module, contextProvider.get());
    }
}
