/*
 * Dagger-style factory for ConnectivityReceiver: get() takes a ConnectionHelper from the provider
 * and passes it to newInstance, which constructs a new receiver on each call; create only wraps
 * the provider in a factory.
 */
package connectivity;

import network.ConnectionHelper;
import app.session4.ConnectivityReceiver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityReceiverFactory implements Factory<ConnectivityReceiver> {
    private final Provider<ConnectionHelper> connectionHelperProvider;

    public ConnectivityReceiverFactory(Provider<ConnectionHelper> connectionHelperProvider) {
        this.connectionHelperProvider = connectionHelperProvider;
    }

    @Override
    public ConnectivityReceiver get() {
        // The helper is fetched on every call, so the provider's own scope decides whether
        // receivers share one helper.
        return newInstance(connectionHelperProvider.get());
    }

    public static ConnectivityReceiverFactory create(Provider<ConnectionHelper> connectionHelperProvider) {
        return new ConnectivityReceiverFactory(connectionHelperProvider);
    }

    public static ConnectivityReceiver newInstance(ConnectionHelper connectionHelper) {
        return new ConnectivityReceiver(connectionHelper);
    }
}
