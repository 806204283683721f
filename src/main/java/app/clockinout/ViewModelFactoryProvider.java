package app.clockinout;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Adapts ViewModelFactory to ClockInOutDialogViewModel.Factory by forwarding create unchanged.
 */
public final class ViewModelFactoryProvider implements ClockInOutDialogViewModel.Factory {
  private final ViewModelFactory viewModelFactory;

  ViewModelFactoryProvider(ViewModelFactory viewModelFactory) {
    this.viewModelFactory = viewModelFactory;
  }

  /**
   * The constructor is package-private, so this is the public way to obtain one; it is returned
   * through InstanceFactory.create.
   */
  public static Provider<ClockInOutDialogViewModel.Factory> provide(
      ViewModelFactory viewModelFactory) {
    return InstanceFactory.create(new ViewModelFactoryProvider(viewModelFactory));
  }

  @Override
  public ClockInOutDialogViewModel create(SavedStateHandle savedState) {
    return viewModelFactory.create(savedState);
  }
}
