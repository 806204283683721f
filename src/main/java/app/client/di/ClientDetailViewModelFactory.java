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
    private final Provider<ACClient> clientProvider;

    private final Provider<SaveMedicationAdministrationsUseCase> clientSessionProvider;

    private final Provider<RiskUseCase> clientRepositoryProvider;
    private final Provider<UserConfigRepository> analyticsProvider;
    private final Provider<MedicationSettingsLoader> permissionsProvider;

    private final Provider<AnalyticsEventTracker> resourcesProvider;

    public ClientDetailViewModelFactory(
            Provider<ACClient> clientProvider,
            Provider<SaveMedicationAdministrationsUseCase> clientSessionProvider,
            Provider<RiskUseCase> clientRepositoryProvider,
            Provider<UserConfigRepository> analyticsProvider,
            Provider<MedicationSettingsLoader> permissionsProvider,
            Provider<AnalyticsEventTracker> resourcesProvider
    ) {
        this.clientProvider = clientProvider;
        this.clientSessionProvider = clientSessionProvider;
        this.clientRepositoryProvider = clientRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.permissionsProvider = permissionsProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Static factory that takes the providers in the same order as the constructor.
     */
    public static ClientDetailViewModelFactory create(
            Provider<ACClient> clientProvider,
            Provider<SaveMedicationAdministrationsUseCase> clientSessionProvider,
            Provider<RiskUseCase> clientRepositoryProvider,
            Provider<UserConfigRepository> analyticsProvider,
            Provider<MedicationSettingsLoader> permissionsProvider,
            Provider<AnalyticsEventTracker> resourcesProvider
    ) {
        return new ClientDetailViewModelFactory(
                clientProvider,
                clientSessionProvider,
                clientRepositoryProvider,
                analyticsProvider,
                permissionsProvider,
                resourcesProvider
        );
    }

    /**
     * Builds the view model from values that are already resolved. All eight are passed through
     * unchanged and in this order, so keep this list aligned with the constructor's parameters.
     */
    public static VelneNexRecordViewModel newInstance(
            SavedStateHandle owner,
            MedicationSchedule schedule,
            ACClient client,
            SaveMedicationAdministrationsUseCase sessionStore,
            RiskUseCase repository,
            UserConfigRepository analytics,
            MedicationSettingsLoader permissions,
            AnalyticsEventTracker resources
    ) {
        return new VelneNexRecordViewModel(
                owner,
                schedule,
                client,
                sessionStore,
                repository,
                analytics,
                permissions,
                resources
        );
    }

    /**
     * Providers are resolved on every call, so each view model gets whatever they return at that
     * time.
     */
    public VelneNexRecordViewModel createInstance(
            SavedStateHandle owner,
            MedicationSchedule schedule
    ) {
        // Only owner and schedule vary per call; the rest come from the providers.
        return newInstance(
                owner,
                schedule,
                clientProvider.get(),
                clientSessionProvider.get(),
                clientRepositoryProvider.get(),
                analyticsProvider.get(),
                permissionsProvider.get(),
                resourcesProvider.get()
        );
    }
}
