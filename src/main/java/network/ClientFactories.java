package network;

import av.e_2;
import av.x_2;

import e6.h_2;
import e6.l_2;

import okhttp.network.a_2;

public final class ClientFactories {

    /**
     * Builds a new x_2 call factory on every call, so clients created here never share a call
     * factory.
     */
    private static final h_2 createDefaultClient() {
        e_2.a_2 callFactory = new x_2();
        return createClient(callFactory);
    }

    public static final h_2 createClient(e_2.a_2 callFactory) {
        return a_2.b(a_2.c(callFactory));
    }

    /**
     * The default client is passed as a method reference, so it is built when the builder invokes
     * it, not here.
     */
    public static final l_2.a_2 createClientBuilder() {
        return new l_2.a_2(
                ClientFactories::createDefaultClient,
                null, null, 6, null
        );
    }
}
