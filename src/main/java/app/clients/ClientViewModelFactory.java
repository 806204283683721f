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

/**
 * Builds MARViewModel from a saved-state handle and preloaded batches given at call time, plus
 * five injected dependencies.
 */
public final class ClientViewModelFactory {
  private final Provider<GetMARUseCase> clientRepositoryProvider;

  private final Provider<MedicationSettingsLoader> dataSourceProvider;

  private final Provider<AssistedFilter> mapperProvider;

  private final Provider<ACClient> clientProvider;

  private final Provider<AnalyticsEventTracker> resolverProvider;

  public ClientViewModelFactory(Provider<GetMARUseCase> clientRepositoryProvider,
      Provider<MedicationSettingsLoader> dataSourceProvider,
      Provider<AssistedFilter> mapperProvider, Provider<ACClient> clientProvider,
      Provider<AnalyticsEventTracker> resolverProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.mapperProvider = mapperProvider;
    this.clientProvider = clientProvider;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Calls get() on every provider per call. The map is passed as given, so any handling of null or
   * empty is up to the view model.
   */
  public MARViewModel createViewModel(SavedStateHandle saveStateHandle,
      Map<String, PlannedAdminUiData> preloadedBatches) {
    return newInstance(saveStateHandle, preloadedBatches, clientRepositoryProvider.get(), dataSourceProvider.get(), mapperProvider.get(), clientProvider.get(), resolverProvider.get());
  }

  public static ClientViewModelFactory create(
      Provider<GetMARUseCase> clientRepositoryProvider,
      Provider<MedicationSettingsLoader> dataSourceProvider,
      Provider<AssistedFilter> mapperProvider, Provider<ACClient> clientProvider,
      Provider<AnalyticsEventTracker> resolverProvider) {
    return new ClientViewModelFactory(clientRepositoryProvider, dataSourceProvider, mapperProvider, clientProvider, resolverProvider);
  }

  /**
   * Static path for already resolved dependencies. Parameter order follows the MARViewModel
   * constructor.
   */
  public static MARViewModel newInstance(SavedStateHandle saveStateHandle,
      Map<String, PlannedAdminUiData> preloadedBatches, GetMARUseCase clientRepository,
      MedicationSettingsLoader dataSource, AssistedFilter mapper, ACClient client,
      AnalyticsEventTracker resolver) {
    return new MARViewModel(saveStateHandle, preloadedBatches, clientRepository, dataSource, mapper, client, resolver);
  }
}
