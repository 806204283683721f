package app.factory2;

import adapter.MedicationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MedicationUpdater around a MedicationManager. newInstance
 * builds one directly from a given manager.
 */
public final class ClientFactory implements Factory<MedicationUpdater> {

    private final Provider<MedicationManager> provider;

    public ClientFactory(Provider<MedicationManager> provider) {
        this.provider = provider;
    }

    public static ClientFactory of(Provider<MedicationManager> provider) {
        return new ClientFactory(provider);
    }

    public static MedicationUpdater newInstance(MedicationManager medicationRepository) {
        return new MedicationUpdater(medicationRepository);
    }

    @Override
    public MedicationUpdater get() {
        // The provider is queried on every call, so whether updaters share a manager depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
