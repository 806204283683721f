package app.factory2;

import velraren.MedicationSettingsLocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MedicationSettingsLoader around a
 * MedicationSettingsLocalDataSource supplied by its provider.
 */
public final class LocationFactory implements Factory<MedicationSettingsLoader> {

    private final Provider<MedicationSettingsLocalDataSource> provider;

    public LocationFactory(Provider<MedicationSettingsLocalDataSource> provider) {
        this.provider = provider;
    }

    public static LocationFactory of(Provider<MedicationSettingsLocalDataSource> provider) {
        return new LocationFactory(provider);
    }

    /**
     * Builds the loader from a data source the caller already has, bypassing the provider; get
     * routes through here as well.
     */
    public static MedicationSettingsLoader newInstance(MedicationSettingsLocalDataSource medicationSettingsLocalDataSource) {
        return new MedicationSettingsLoader(medicationSettingsLocalDataSource);
    }

    @Override
    public MedicationSettingsLoader get() {
        // The provider is asked on every call, so whether loaders share a data source depends on
        // what it returns.
        return newInstance(provider.get());
    }
}
