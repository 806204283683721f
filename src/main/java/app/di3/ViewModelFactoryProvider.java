/*
 * Dagger factory that wraps the class-to-provider map of ViewModels in a ViewModelFactoryMap.
 */
package app.di3;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactoryMap> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
    this.providerMapProvider = providerMapProvider;
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
    return new ViewModelFactoryProvider(providerMapProvider);
  }

  public static ViewModelFactoryMap provide(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
    // Builds a new ViewModelFactoryMap on every call and does not null-check the map; reuse comes
    // only from the DoubleCheck wrapper in FragmentComponent.
    return new ViewModelFactoryMap(providerMap);
  }

  @Override
  public ViewModelFactoryMap get() {
    // The map is fetched from its provider each time, so it reflects whatever entries the
    // MapProviderFactory was built with.
    return provide(providerMapProvider.get());
  }
}
