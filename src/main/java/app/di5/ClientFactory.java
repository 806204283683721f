/*
 * Supplies the Logger from DataModule.provideLogger. Both get and the static provideClient call
 * the module, and a null result throws NullPointerException instead of being returned.
 */
package app.di5;

import logging2.Logger;

public final class ClientFactory implements dagger.internal.Factory<Logger> {
    private final DataModule module;

    public ClientFactory(DataModule dataModule) {
        this.module = dataModule;
    }

    public static ClientFactory create(DataModule dataModule) {
        return new ClientFactory(dataModule);
    }

    public static Logger provideClient(DataModule dataModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideLogger());
    }

    @Override
    public Logger get() {
        return provideClient(module);
    }
}
