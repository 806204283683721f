package app.factory2;

import adapter.MedicationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MedicationRefresher around a MedicationManager. newInstance
 * builds one directly from a given manager.
 */
public final class AddressFactory implements Factory<MedicationRefresher> {

    private final Provider<MedicationManager> provider;

    public AddressFactory(Provider<MedicationManager> provider) {
        this.provider = provider;
    }

    public static AddressFactory of(Provider<MedicationManager> provider) {
        return new AddressFactory(provider);
    }

    public static MedicationRefresher newInstance(MedicationManager medicationRepository) {
        return new MedicationRefresher(medicationRepository);
    }

    @Override
    public MedicationRefresher get() {
        // The provider is queried on every call, so whether refreshers share a manager depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
