package app.biometric;

import app.navigation4.NavigationCommand;

import app.ui.binding.InstanceFactory;
import app.ui.binding.Provider;

import functions.Function1;

import stdlib.Unit;

/**
 * Adapts StateFactory to the view model's factory interface. The constructor is package-private,
 * so code outside the package uses create.
 */
public final class ViewStateProviderFactory
        implements BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory {

    private final StateFactory factory;

    ViewStateProviderFactory(StateFactory stateFactory) {
        factory = stateFactory;
    }

    public static Provider<BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory> create(StateFactory stateFactory) {
        return InstanceFactory.create(new ViewStateProviderFactory(stateFactory));
    }

    @Override
    public BiometricsOnboardViewModel getViewState(Function1<? super NavigationCommand, Unit> navigationListener) {
        return factory.provideState(navigationListener);
    }
}
