/*
 * Implements PlannedRalsaVanDetailsViewModel.Factory by forwarding create's three runtime
 * arguments to the module's get, which adds the injected dependencies. The static create wraps one
 * factory in an InstanceFactory, so that provider hands back the same factory object on every
 * lookup.
 */
package medication.administration.details;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import medication.ui.MedicationSchedule;

/**
 * Adapter so PlannedRalsaVanDetailsViewModel.Factory callers pass only runtime arguments;
 * PlannedRalsaVanDetailsModule supplies the rest.
 */
public final class PlannedRalsaVanDetailsPresenterFactory implements PlannedRalsaVanDetailsViewModel.Factory {
  private final PlannedRalsaVanDetailsModule module;

  /**
   * Package-private; other code gets a factory through the static create.
   */
  PlannedRalsaVanDetailsPresenterFactory(PlannedRalsaVanDetailsModule module) {
    this.module = module;
  }

  @Override
  public PlannedRalsaVanDetailsViewModel create(SavedStateHandle savedStateHandle,
      MedicationSchedule adminUiData, ACClient client) {
    return module.get(savedStateHandle, adminUiData, client);
  }

  public static Provider<PlannedRalsaVanDetailsViewModel.Factory> create(PlannedRalsaVanDetailsModule module) {
    return InstanceFactory.create(new PlannedRalsaVanDetailsPresenterFactory(module));
  }
}
