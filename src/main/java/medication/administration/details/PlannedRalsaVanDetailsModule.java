/*
 * Builds PlannedRalsaVanDetailsViewModel from call-time arguments (saved state, the administration
 * to show, the client) plus a risk use case and a user config repository taken from providers. get
 * reads both providers and passes everything to newInstance, the one place the constructor is
 * called. create is a static way to build the module from the two providers.
 */
package medication.administration.details;

import androidx.lifecycle.SavedStateHandle;

import app.injection3.RiskUseCase;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import javax.inject.Provider;
import medication.ui.MedicationSchedule;

/**
 * Builds PlannedRalsaVanDetailsViewModel from the arguments given at call time plus the injected
 * risk use case and user config repository.
 */
public final class PlannedRalsaVanDetailsModule {
  private final Provider<RiskUseCase> getRisksProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public PlannedRalsaVanDetailsModule(Provider<RiskUseCase> getRisksProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.getRisksProvider = getRisksProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  public PlannedRalsaVanDetailsViewModel get(SavedStateHandle savedStateHandle,
      MedicationSchedule adminUiData, ACClient client) {
    // The providers are read on each get, not at construction, so their scoping decides whether
    // view models share one use case and repository.
    return newInstance(savedStateHandle, adminUiData, client, getRisksProvider.get(), userConfigRepositoryProvider.get());
  }

  public static PlannedRalsaVanDetailsModule create(Provider<RiskUseCase> getRisksProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new PlannedRalsaVanDetailsModule(getRisksProvider, userConfigRepositoryProvider);
  }

  public static PlannedRalsaVanDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      MedicationSchedule adminUiData, ACClient client, RiskUseCase getRisks,
      UserConfigRepository userConfigRepository) {
    return new PlannedRalsaVanDetailsViewModel(savedStateHandle, adminUiData, client, getRisks, userConfigRepository);
  }
}
