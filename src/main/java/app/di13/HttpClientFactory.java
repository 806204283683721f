package app.di13;

import ht.Factory;
import ht.Preconditions;
import network.HttpClient;

public final class HttpClientFactory implements Factory<HttpClient> {
    /**
     * Returns the HttpClient from ServiceModule2.createTimeSource; the module method takes no
     * arguments.
     */
    public static HttpClient provideHttpClient(ServiceModule2 instance) {
        return Preconditions.e(instance.createTimeSource());
    }
}
