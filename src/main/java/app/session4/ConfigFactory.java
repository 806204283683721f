package app.session4;

import ht.d_2;

import common.ConnectionHelper;

/**
 * Builds a new ConnectivityReceiver around a ConnectionHelper on every get().
 */
public final class ConfigFactory implements d_2<ConnectivityReceiver> {
    private final mt.a_2<ConnectionHelper> configProvider;

    public ConfigFactory(mt.a_2<ConnectionHelper> configProvider) {
        this.configProvider = configProvider;
    }

    public static ConfigFactory create(mt.a_2<ConnectionHelper> configProvider) {
        return new ConfigFactory(configProvider);
    }

    /**
     * Lets callers build the receiver directly, without a provider.
     */
    public static ConnectivityReceiver newInstance(ConnectionHelper connectionHelper) {
        return new ConnectivityReceiver(connectionHelper);
    }

    @Override
    public ConnectivityReceiver get() {
        return newInstance(configProvider.get());
    }
}
