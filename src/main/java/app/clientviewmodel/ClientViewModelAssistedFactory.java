/*
 * Implements the view model's factory interface by passing each create call to a
 * ClientViewModelFactory, which adds the injected dependencies.
 */
package app.clientviewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import java.util.List;
import medication.ui.PlannedAdminUiData;

/**
 * Adapter so RalsaVanBulkReviewViewModel.ViewModelFactory callers pass only runtime arguments;
 * ClientViewModelFactory supplies the rest.
 */
public final class ClientViewModelAssistedFactory implements RalsaVanBulkReviewViewModel.ViewModelFactory {
  private final ClientViewModelFactory delegateFactory;

  ClientViewModelAssistedFactory(ClientViewModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RalsaVanBulkReviewViewModel create(SavedStateHandle savedStateHandle,
      List<PlannedAdminUiData> admins) {
    return delegateFactory.get(savedStateHandle, admins);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get() on this provider returns that same
   * adapter.
   */
  public static Provider<RalsaVanBulkReviewViewModel.ViewModelFactory> createFactoryProvider(
      ClientViewModelFactory delegateFactory) {
    return InstanceFactory.create(new ClientViewModelAssistedFactory(delegateFactory));
  }
}
