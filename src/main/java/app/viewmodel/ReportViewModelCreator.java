/*
 * Creates RalsaVanBulkRecordViewModel instances for assisted injection. The caller supplies the
 * saved state handle and medication schedules on each call. Injected providers supply the client,
 * save use case, user config repository, settings loader and analytics tracker.
 * ReportViewModelFactoryImpl forwards its create calls to createViewModel, which resolves every
 * provider at that moment and hands everything to the static newInstance.
 */
package app.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import java.util.List;

import javax.inject.Provider;

import analytics.AnalyticsEventTracker;
import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;
import app.user.config2.UserConfigRepository;
import medication.ui.MedicationSchedule;

public final class ReportViewModelCreator {
    /**
     * Providers are stored rather than their values, so each createViewModel call asks them for
     * the dependency again.
     */
    private final Provider<ACClient> clientProvider;
    private final Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;
    private final Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider;
    private final Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    /**
     * Constructor order (client, use case, user config, settings loader, analytics) differs from field order.
     * create() and every caller must pass providers in this constructor order.
     */
    public ReportViewModelCreator(Provider<ACClient> clientProvider, Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider, Provider<AnalyticsEventTracker> analyticsEventTrackerProvider) {
        this.clientProvider = clientProvider;
        this.saveMedicationAdministrationsUseCaseProvider = saveMedicationAdministrationsUseCaseProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.medicationSettingsLoaderProvider = medicationSettingsLoaderProvider;
        this.analyticsEventTrackerProvider = analyticsEventTrackerProvider;
    }

    public static ReportViewModelCreator create(Provider<ACClient> clientProvider, Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider, Provider<AnalyticsEventTracker> analyticsEventTrackerProvider) {
        return new ReportViewModelCreator(clientProvider, saveMedicationAdministrationsUseCaseProvider, userConfigRepositoryProvider, medicationSettingsLoaderProvider, analyticsEventTrackerProvider);
    }

    /**
     * The argument order matches the view model constructor: the two per-call values come first,
     * followed by the five dependencies in constructor order.
     */
    public static RalsaVanBulkRecordViewModel newInstance(SavedStateHandle savedStateHandle, List<? extends MedicationSchedule> medicationSchedules, ACClient acClient, SaveMedicationAdministrationsUseCase saveMedicationAdministrationsUseCase, UserConfigRepository userConfigRepository, MedicationSettingsLoader medicationSettingsLoader, AnalyticsEventTracker analyticsEventTracker) {
        return new RalsaVanBulkRecordViewModel(savedStateHandle, medicationSchedules, acClient, saveMedicationAdministrationsUseCase, userConfigRepository, medicationSettingsLoader, analyticsEventTracker);
    }

    public RalsaVanBulkRecordViewModel createViewModel(SavedStateHandle savedStateHandle, List<? extends MedicationSchedule> medicationSchedules) {
        // Each provider's get runs on every call. Whether repeated calls receive the same object
        // depends on how that provider is bound.
        return newInstance(savedStateHandle, medicationSchedules, this.clientProvider.get(), this.saveMedicationAdministrationsUseCaseProvider.get(), this.userConfigRepositoryProvider.get(), this.medicationSettingsLoaderProvider.get(), this.analyticsEventTrackerProvider.get());
    }
}
