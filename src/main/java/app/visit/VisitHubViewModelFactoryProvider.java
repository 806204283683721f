/*
 * Adapts InfusionViewModelFactory to the VisitHubViewModel.Factory interface by forwarding
 * create(state) to it unchanged.
 */
package app.visit;

import androidx.lifecycle.SavedStateHandle;

public final class VisitHubViewModelFactoryProvider implements VisitHubViewModel.Factory {
   private final InfusionViewModelFactory viewModelFactory;

   VisitHubViewModelFactoryProvider(InfusionViewModelFactory viewModelFactory) {
      this.viewModelFactory = viewModelFactory;
   }

   /**
    * Wraps one new adapter in Dagger's InstanceFactory, so every get() on the returned provider
    * yields that same adapter.
    */
   public static dagger.internal.Provider<VisitHubViewModel.Factory> provideFactory(InfusionViewModelFactory viewModelFactory) {
      return dagger.internal.InstanceFactory.create(new VisitHubViewModelFactoryProvider(viewModelFactory));
   }

   @Override
   public VisitHubViewModel create(SavedStateHandle state) {
      return this.viewModelFactory.create(state);
   }
}
