package app.factory2;

import adapter.MedicationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MedicationDiscrepancyReporter around a MedicationManager.
 * newInstance builds one directly from a given manager.
 */
public final class ReportFactory implements Factory<MedicationDiscrepancyReporter> {

    private final Provider<MedicationManager> provider;

    public ReportFactory(Provider<MedicationManager> provider) {
        this.provider = provider;
    }

    public static ReportFactory of(Provider<MedicationManager> provider) {
        return new ReportFactory(provider);
    }

    public static MedicationDiscrepancyReporter newInstance(MedicationManager medicationRepository) {
        return new MedicationDiscrepancyReporter(medicationRepository);
    }

    @Override
    public MedicationDiscrepancyReporter get() {
        // The provider is queried on every call, so whether reporters share a manager depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
