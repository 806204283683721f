package app.di5;

import logging2.Logger;

/**
 * Supplies the Logger from provideLogger. It needs only the module and no other providers.
 */
public final class ClientFactory implements ht.d_2<Logger> {
    private final DataModule module;

    public ClientFactory(DataModule dataModule) {
        this.module = dataModule;
    }

    public static ClientFactory create(DataModule dataModule) {
        return new ClientFactory(dataModule);
    }

    public static Logger provideClient(DataModule dataModule) {
        return ht.g_2.e(dataModule.provideLogger());
    }

    @Override
    public Logger get() {
        return provideClient(module);
    }
}
