package app.client.di;

import androidx.lifecycle.w0_2;

import ht.e_2;
import ht.h_2;

import medication.ui.MedicationSchedule;

/**
 * Adapts ClientDetailViewModelFactory to VelneNexRecordViewModel.Factory, forwarding owner and
 * schedule unchanged.
 */
public final class ClientDetailViewModelFactoryProvider
        implements VelneNexRecordViewModel.Factory {
    private final ClientDetailViewModelFactory factory;

    ClientDetailViewModelFactoryProvider(
            ClientDetailViewModelFactory factory
    ) {
        this.factory = factory;
    }

    /**
     * Each call builds a new adapter around the given factory.
     */
    public static h_2<VelneNexRecordViewModel.Factory> createFactoryProvider(
            ClientDetailViewModelFactory factory
    ) {
        return e_2.a(
                new ClientDetailViewModelFactoryProvider(factory)
        );
    }

    @Override
    public VelneNexRecordViewModel create(
            w0_2 owner,
            MedicationSchedule schedule
    ) {
        return factory.createInstance(owner, schedule);
    }
}
