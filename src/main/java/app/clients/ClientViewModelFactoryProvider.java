/*
 * Exposes ClientViewModelFactory through the MARViewModel.Factory interface and forwards both
 * per-call arguments unchanged. The static provider method wraps one adapter in an
 * InstanceFactory, so every lookup yields that same adapter object.
 */
package app.clients;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import medication.ui.PlannedAdminUiData;

import java.util.Map;

public final class ClientViewModelFactoryProvider implements MARViewModel.Factory {
  private final ClientViewModelFactory factory;

  ClientViewModelFactoryProvider(ClientViewModelFactory factory) {
    this.factory = factory;
  }

  @Override
  public MARViewModel create(SavedStateHandle saveStateHandle,
      Map<String, PlannedAdminUiData> preloadedBatches) {
    return factory.createViewModel(saveStateHandle, preloadedBatches);
  }

  public static Provider<MARViewModel.Factory> provider(
      ClientViewModelFactory factory) {
    return InstanceFactory.create(new ClientViewModelFactoryProvider(factory));
  }
}
