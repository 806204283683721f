/*
 * get takes the handle and the admin list given at call time, reads the client, the risk use case
 * and the user config from their providers, and passes all five to newInstance. The static create
 * takes the same three providers as the constructor. Because of this order, a client the provider
 * serves after a change reaches the next view model built.
 */
package app.clientviewmodel;

import androidx.lifecycle.SavedStateHandle;

import app.injection3.RiskUseCase;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import java.util.List;
import javax.inject.Provider;
import medication.ui.PlannedAdminUiData;

/**
 * Builds RalsaVanBulkReviewViewModel from the saved-state handle and admins given at call time,
 * plus three injected dependencies.
 */
public final class ClientViewModelFactory {
  /**
   * The client is taken from its provider on each get, not at construction.
   */
  private final Provider<ACClient> clientProvider;

  private final Provider<RiskUseCase> getRisksProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public ClientViewModelFactory(Provider<ACClient> clientProvider,
      Provider<RiskUseCase> getRisksProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.clientProvider = clientProvider;
    this.getRisksProvider = getRisksProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  /**
   * Calls get() on every provider per call.
   */
  public RalsaVanBulkReviewViewModel get(SavedStateHandle savedStateHandle,
      List<PlannedAdminUiData> admins) {
    // Per-call values come first, then the three provider results, in the order that newInstance
    // takes them.
    return newInstance(savedStateHandle, admins, clientProvider.get(), getRisksProvider.get(), userConfigRepositoryProvider.get());
  }

  public static ClientViewModelFactory create(Provider<ACClient> clientProvider,
      Provider<RiskUseCase> getRisksProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new ClientViewModelFactory(clientProvider, getRisksProvider, userConfigRepositoryProvider);
  }

  /**
   * Parameter order follows the RalsaVanBulkReviewViewModel constructor.
   */
  public static RalsaVanBulkReviewViewModel newInstance(SavedStateHandle savedStateHandle,
      List<PlannedAdminUiData> admins, ACClient client, RiskUseCase getRisks,
      UserConfigRepository userConfigRepository) {
    // The view model is built here, with the five arguments passed through in the order the caller
    // gave them.
    return new RalsaVanBulkReviewViewModel(savedStateHandle, admins, client, getRisks, userConfigRepository);
  }
}
