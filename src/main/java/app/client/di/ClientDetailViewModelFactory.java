/*
 * Creates VelneNexRecordViewModel instances by combining two arguments from each call with values
 * fetched from the providers at creation time. create is a static wrapper around the constructor.
 * newInstance is the only place that calls the view model constructor. createInstance links the
 * two by reading every provider and passing the values through in constructor order. Apart from
 * the providers, the factory holds no state, so one instance can serve any number of creations.
 */
package app.client.di;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import analytics.AnalyticsEventTracker;

import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;

import app.injection3.RiskUseCase;

import app.user.config2.UserConfigRepository;

import medication.ui.MedicationSchedule;

import javax.inject.Provider;

/**
 * Builds VelneNexRecordViewModel. Owner and schedule come from the caller on each creation; the
 * other six dependencies come from injected providers.
 */
public final class ClientDetailViewModelFactory {
    /**
     * Each provider is read only in createInstance, with one get() per creation, so each view
     * model receives whatever that provider yields at that moment.
     */
    private final Provider<ACClient> clientProvider;

    private final Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider;

    private final Provider<RiskUseCase> getRisksProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider;

    private final Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

    public ClientDetailViewModelFactory(
            Provider<ACClient> clientProvider,
            Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider,
            Provider<RiskUseCase> getRisksProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
            Provider<AnalyticsEventTracker> analyticsEventTrackerProvider
    ) {
        this.clientProvider = clientProvider;
        this.saveVelneNexUseCaseProvider = saveVelneNexUseCaseProvider;
        this.getRisksProvider = getRisksProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.getMedicationSettingsUseCaseProvider = getMedicationSettingsUseCaseProvider;
        this.analyticsEventTrackerProvider = analyticsEventTrackerProvider;
    }

    /**
     * Static counterpart of the constructor, adding no checks or caching.
     */
    public static ClientDetailViewModelFactory create(
            Provider<ACClient> clientProvider,
            Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider,
            Provider<RiskUseCase> getRisksProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
            Provider<AnalyticsEventTracker> analyticsEventTrackerProvider
    ) {
        return new ClientDetailViewModelFactory(
                clientProvider,
                saveVelneNexUseCaseProvider,
                getRisksProvider,
                userConfigRepositoryProvider,
                getMedicationSettingsUseCaseProvider,
                analyticsEventTrackerProvider
        );
    }

    /**
     * Uses no providers: every dependency is passed in directly, so callers that already hold the
     * values can build the view model without a factory instance.
     */
    public static VelneNexRecordViewModel newInstance(
            SavedStateHandle owner,
            MedicationSchedule schedule,
            ACClient client,
            SaveMedicationAdministrationsUseCase saveVelneNexUseCase,
            RiskUseCase getRisks,
            UserConfigRepository userConfigRepository,
            MedicationSettingsLoader getMedicationSettingsUseCase,
            AnalyticsEventTracker analyticsEventTracker
    ) {
        return new VelneNexRecordViewModel(
                owner,
                schedule,
                client,
                saveVelneNexUseCase,
                getRisks,
                userConfigRepository,
                getMedicationSettingsUseCase,
                analyticsEventTracker
        );
    }

    public VelneNexRecordViewModel createInstance(
            SavedStateHandle owner,
            MedicationSchedule schedule
    ) {
        // The provider values are fetched fresh on every call in the constructor's parameter
        // order, while owner and schedule pass through unchanged.
        return newInstance(
                owner,
                schedule,
                clientProvider.get(),
                saveVelneNexUseCaseProvider.get(),
                getRisksProvider.get(),
                userConfigRepositoryProvider.get(),
                getMedicationSettingsUseCaseProvider.get(),
                analyticsEventTrackerProvider.get()
        );
    }
}
