package app.modules;

import ht.d_2;
import ht.g_2;
import logging2.Logger;

/**
 * Yields the Logger from module.createLogger; it needs nothing besides the module.
 */
public final class StorageProvider implements d_2<Logger> {
    private final AppModule module;

    public StorageProvider(AppModule module) {
        this.module = module;
    }

    public static StorageProvider create(AppModule module) {
        return new StorageProvider(module);
    }

    public static Logger provide(AppModule module) {
        return g_2.e(module.createLogger());
    }

    /**
     * Goes back to the module on every call.
     */
    @Override
    public Logger get() {
        return provide(module);
    }
}
