/*
 * Bridges MedicalHistoryViewModel's factory interface to MedicalHistoryViewModelFactory, which
 * supplies the SavedStateHandle at creation time. create wraps one instance in an InstanceFactory,
 * so that provider returns the same assisted factory on every get, while each create call builds a
 * new view model.
 */
package medicalhistory;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Allows for easy injection of {@link SavedStateHandle} in {@link MedicalHistoryViewModel}.
 */
@SuppressWarnings("unchecked")
public final class MedicalHistoryViewModelAssistedFactory implements MedicalHistoryViewModel.MedicalHistoryViewModelFactory {
    private final MedicalHistoryViewModelFactory factory;

    MedicalHistoryViewModelAssistedFactory(MedicalHistoryViewModelFactory factory) {
        this.factory = factory;
    }

    public static Provider<MedicalHistoryViewModel.MedicalHistoryViewModelFactory> create(
            MedicalHistoryViewModelFactory factory) {
        return InstanceFactory.create(new MedicalHistoryViewModelAssistedFactory(factory));
    }

    @Override
    public MedicalHistoryViewModel create(SavedStateHandle savedStateHandle) {
        return factory.createViewModel(savedStateHandle);
    }
}
