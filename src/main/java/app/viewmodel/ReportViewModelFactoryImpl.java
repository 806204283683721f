/*
 * Implements the view model's Factory interface by forwarding each create call, with its saved
 * state handle and schedules, to a ReportViewModelCreator that supplies the injected dependencies.
 */
package app.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.List;

import medication.ui.MedicationSchedule;

public final class ReportViewModelFactoryImpl implements RalsaVanBulkRecordViewModel.Factory {
    private final ReportViewModelCreator creator;

    ReportViewModelFactoryImpl(ReportViewModelCreator creator) {
        this.creator = creator;
    }

    public static Provider<RalsaVanBulkRecordViewModel.Factory> createFactoryProvider(ReportViewModelCreator creator) {
        // InstanceFactory wraps this one factory object, so every get on the returned provider
        // yields the same instance.
        return InstanceFactory.create(new ReportViewModelFactoryImpl(creator));
    }

    @Override
    public RalsaVanBulkRecordViewModel create(SavedStateHandle savedStateHandle, List<? extends MedicationSchedule> medicationSchedules) {
        return this.creator.createViewModel(savedStateHandle, medicationSchedules);
    }
}
