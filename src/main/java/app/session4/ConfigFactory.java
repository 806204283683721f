/*
 * Builds a ConnectivityReceiver from a ConnectionHelper supplied by a provider. get asks the
 * provider on each call and passes the result to newInstance, so every call yields a new receiver;
 * create and the constructor only store the provider.
 */
package app.session4;

import dagger.internal.Factory;

import network.ConnectionHelper;

public final class ConfigFactory implements Factory<ConnectivityReceiver> {
    private final javax.inject.Provider<ConnectionHelper> connectionHelperProvider;

    public ConfigFactory(javax.inject.Provider<ConnectionHelper> connectionHelperProvider) {
        this.connectionHelperProvider = connectionHelperProvider;
    }

    public static ConfigFactory create(javax.inject.Provider<ConnectionHelper> connectionHelperProvider) {
        return new ConfigFactory(connectionHelperProvider);
    }

    public static ConnectivityReceiver newInstance(ConnectionHelper connectionHelper) {
        return new ConnectivityReceiver(connectionHelper);
    }

    @Override
    public ConnectivityReceiver get() {
        return newInstance(connectionHelperProvider.get());
    }
}
