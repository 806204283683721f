/*
 * Supplies ClientUseCase objects for injection from a provider of client adapters, building each
 * through newInstance.
 */
package app.injection3;

import app.client.ClientAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WorkSessionHandlerFactory implements Factory<ClientUseCase> {
    private final Provider<ClientAdapter> sessionProvider;

    public WorkSessionHandlerFactory(Provider<ClientAdapter> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static WorkSessionHandlerFactory create(Provider<ClientAdapter> sessionProvider) {
        return new WorkSessionHandlerFactory(sessionProvider);
    }

    public static ClientUseCase newInstance(ClientAdapter clientAdapter) {
        return new ClientUseCase(clientAdapter);
    }

    @Override
    public ClientUseCase get() {
        // Every call resolves the adapter provider anew and returns a separate use case, so reuse
        // depends only on the provider's scope.
        return newInstance(this.sessionProvider.get());
    }
}
