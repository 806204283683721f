/*
 * Creates MARViewModel instances from two per-call inputs, the saved state handle and a map of
 * preloaded batches keyed by string, plus five dependencies taken from injected providers. create
 * stores the providers, and createViewModel resolves all five on each call and forwards everything
 * to newInstance, the only caller of the MARViewModel constructor. The per-call arguments come
 * first, followed by the provided dependencies in field order.
 */
package app.clients;

import androidx.lifecycle.SavedStateHandle;

import analytics.AnalyticsEventTracker;
import app.factory2.AssistedFilter;
import app.factory2.GetMARUseCase;
import app.factory2.MedicationSettingsLoader;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import javax.inject.Provider;
import medication.ui.PlannedAdminUiData;

import java.util.Map;

public final class ClientViewModelFactory {
  private final Provider<GetMARUseCase> getMARUseCaseProvider;

  private final Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider;

  private final Provider<AssistedFilter> filterMARUseCaseProvider;

  /**
   * The client is itself provided rather than passed in, so the view model gets whichever client
   * the provider returns when createViewModel runs.
   */
  private final Provider<ACClient> clientProvider;

  private final Provider<AnalyticsEventTracker> analyticsTrackerProvider;

  public ClientViewModelFactory(Provider<GetMARUseCase> getMARUseCaseProvider,
      Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
      Provider<AssistedFilter> filterMARUseCaseProvider, Provider<ACClient> clientProvider,
      Provider<AnalyticsEventTracker> analyticsTrackerProvider) {
    this.getMARUseCaseProvider = getMARUseCaseProvider;
    this.getMedicationSettingsUseCaseProvider = getMedicationSettingsUseCaseProvider;
    this.filterMARUseCaseProvider = filterMARUseCaseProvider;
    this.clientProvider = clientProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Providers are queried on every call, so two view models built one after another share
   * dependency objects only if the matching provider hands back the same object.
   */
  public MARViewModel createViewModel(SavedStateHandle saveStateHandle,
      Map<String, PlannedAdminUiData> preloadedBatches) {
    return newInstance(saveStateHandle, preloadedBatches, getMARUseCaseProvider.get(), getMedicationSettingsUseCaseProvider.get(), filterMARUseCaseProvider.get(), clientProvider.get(), analyticsTrackerProvider.get());
  }

  public static ClientViewModelFactory create(
      Provider<GetMARUseCase> getMARUseCaseProvider,
      Provider<MedicationSettingsLoader> getMedicationSettingsUseCaseProvider,
      Provider<AssistedFilter> filterMARUseCaseProvider, Provider<ACClient> clientProvider,
      Provider<AnalyticsEventTracker> analyticsTrackerProvider) {
    return new ClientViewModelFactory(getMARUseCaseProvider, getMedicationSettingsUseCaseProvider, filterMARUseCaseProvider, clientProvider, analyticsTrackerProvider);
  }

  /**
   * Static entry point for building the view model directly from concrete dependencies; parameter
   * order mirrors the constructor.
   */
  public static MARViewModel newInstance(SavedStateHandle saveStateHandle,
      Map<String, PlannedAdminUiData> preloadedBatches, GetMARUseCase getMARUseCase,
      MedicationSettingsLoader getMedicationSettingsUseCase, AssistedFilter filterMARUseCase, ACClient client,
      AnalyticsEventTracker analyticsTracker) {
    return new MARViewModel(saveStateHandle, preloadedBatches, getMARUseCase, getMedicationSettingsUseCase, filterMARUseCase, client, analyticsTracker);
  }
}
