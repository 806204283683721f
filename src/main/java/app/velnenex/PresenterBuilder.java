/*
 * Six dependency providers are held here and combined with a SavedStateHandle to build an
 * EditRalsaVanViewModel. get pulls one value from each provider and passes them with the handle to
 * newInstance, which calls the view model constructor. create builds the builder from the same six
 * providers. ViewModelFactoryProvider calls get, so its callers supply only the handle.
 */
package app.velnenex;

import androidx.lifecycle.SavedStateHandle;

import analytics.AnalyticsEventTracker;
import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import javax.inject.Provider;
import medication.ui.CompletedAdminUiData;

/**
 * Builds EditRalsaVanViewModel from the saved-state handle given at call time, plus six injected
 * dependencies.
 */
public final class PresenterBuilder {
  /**
   * The fields hold providers rather than values, so no dependency is obtained until get runs.
   */
  private final Provider<CompletedAdminUiData> completedAdminUiDataProvider;

  private final Provider<ACClient> clientProvider;

  private final Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider;

  private final Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

  public PresenterBuilder(Provider<CompletedAdminUiData> completedAdminUiDataProvider,
      Provider<ACClient> clientProvider,
      Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
      Provider<AnalyticsEventTracker> analyticsEventTrackerProvider) {
    // Each provider is stored as given, and no null check is made here.
    this.completedAdminUiDataProvider = completedAdminUiDataProvider;
    this.clientProvider = clientProvider;
    this.saveVelneNexUseCaseProvider = saveVelneNexUseCaseProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.getMedicationSettingsUseCaseProvider = getMedicationSettingsUseCaseProvider;
    this.analyticsEventTrackerProvider = analyticsEventTrackerProvider;
  }

  /**
   * Calls get() on every provider per call, so each view model gets fresh dependencies.
   */
  public EditRalsaVanViewModel get(SavedStateHandle savedStateHandle) {
    // The handle is not kept by the builder, so each call must pass its own.
    return newInstance(savedStateHandle, completedAdminUiDataProvider.get(), clientProvider.get(), saveVelneNexUseCaseProvider.get(), userConfigRepositoryProvider.get(), getMedicationSettingsUseCaseProvider.get(), analyticsEventTrackerProvider.get());
  }

  /**
   * Returns a new builder on each call, wrapping the given providers unchanged.
   */
  public static PresenterBuilder create(Provider<CompletedAdminUiData> completedAdminUiDataProvider,
      Provider<ACClient> clientProvider,
      Provider<SaveMedicationAdministrationsUseCase> saveVelneNexUseCaseProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
      Provider<AnalyticsEventTracker> analyticsEventTrackerProvider) {
    return new PresenterBuilder(completedAdminUiDataProvider, clientProvider, saveVelneNexUseCaseProvider, userConfigRepositoryProvider, getMedicationSettingsUseCaseProvider, analyticsEventTrackerProvider);
  }

  /**
   * Parameter order follows the EditRalsaVanViewModel constructor.
   */
  public static EditRalsaVanViewModel newInstance(SavedStateHandle savedStateHandle,
      CompletedAdminUiData completedAdminUiData, ACClient client,
      SaveMedicationAdministrationsUseCase saveVelneNexUseCase,
      UserConfigRepository userConfigRepository,
      MedicationSettingsLoader getMedicationSettingsUseCase,
      AnalyticsEventTracker analyticsEventTracker) {
    return new EditRalsaVanViewModel(savedStateHandle, completedAdminUiData, client, saveVelneNexUseCase, userConfigRepository, getMedicationSettingsUseCase, analyticsEventTracker);
  }
}
