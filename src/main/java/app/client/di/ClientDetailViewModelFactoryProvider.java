/*
 * Wraps one ClientDetailViewModelFactory in a Dagger provider that always returns the same adapter
 * instance, so code that injects VelneNexRecordViewModel.Factory reaches createInstance.
 */
package app.client.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import medication.ui.MedicationSchedule;

/**
 * Adapts ClientDetailViewModelFactory to VelneNexRecordViewModel.Factory, forwarding owner and
 * schedule unchanged.
 */
public final class ClientDetailViewModelFactoryProvider
        implements VelneNexRecordViewModel.Factory {
    private final ClientDetailViewModelFactory factory;

    /**
     * Package-private constructor; code outside the package gets the adapter only through
     * createFactoryProvider.
     */
    ClientDetailViewModelFactoryProvider(
            ClientDetailViewModelFactory factory
    ) {
        this.factory = factory;
    }

    public static Provider<VelneNexRecordViewModel.Factory> createFactoryProvider(
            ClientDetailViewModelFactory factory
    ) {
        return InstanceFactory.create(
                new ClientDetailViewModelFactoryProvider(factory)
        );
    }

    @Override
    public VelneNexRecordViewModel create(
            SavedStateHandle owner,
            MedicationSchedule schedule
    ) {
        return factory.createInstance(owner, schedule);
    }
}
