package network;

import coil3.network.CacheStrategy;
import coil3.network.ConnectivityCheckerKt;
import coil3.network.NetworkClient;
import coil3.network.NetworkFetcher;
import coil3.network.okhttp.OkHttpNetworkFetcher;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class ClientFactories {

    /**
     * Builds a new OkHttpClient call factory on every call, so clients created here never share a call
     * factory.
     */
    private static final NetworkClient createDefaultClient() {
        Call.Factory callFactory = new OkHttpClient();
        return createClient(callFactory);
    }

    public static final NetworkClient createClient(Call.Factory callFactory) {
        return OkHttpNetworkFetcher.asNetworkClient(callFactory);
    }

    /**
     * The default client is passed as a method reference, so it is built when the builder invokes
     * it, not here. The cache strategy and connectivity checker are coil's defaults.
     */
    public static final NetworkFetcher.Factory createClientBuilder() {
        return new NetworkFetcher.Factory(
                ClientFactories::createDefaultClient,
                () -> CacheStrategy.DEFAULT, ConnectivityCheckerKt::ConnectivityChecker
        );
    }
}
