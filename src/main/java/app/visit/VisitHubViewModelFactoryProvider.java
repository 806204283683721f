package app.visit;

import androidx.lifecycle.w0_2;

/**
 * Adapts InfusionViewModelFactory to VisitHubViewModel.Factory; create only forwards the state.
 */
public final class VisitHubViewModelFactoryProvider implements VisitHubViewModel.Factory {
   private final InfusionViewModelFactory viewModelFactory;

   /**
    * Package-private; outside code obtains instances through provideFactory.
    */
   VisitHubViewModelFactoryProvider(InfusionViewModelFactory viewModelFactory) {
      this.viewModelFactory = viewModelFactory;
   }

   public static ht.h_2<VisitHubViewModel.Factory> provideFactory(InfusionViewModelFactory viewModelFactory) {
      return ht.e_2.a(new VisitHubViewModelFactoryProvider(viewModelFactory));
   }

   @Override
   public VisitHubViewModel create(w0_2 state) {
      return this.viewModelFactory.create(state);
   }
}
