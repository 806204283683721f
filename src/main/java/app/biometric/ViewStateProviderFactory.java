package app.biometric;

import app.navigation4.NavigationCommand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Adapts StateFactory to the view model's factory interface. The constructor is package-private,
 * so code outside the package uses createProvider.
 */
public final class ViewStateProviderFactory
        implements BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory {

    private final StateFactory factory;

    ViewStateProviderFactory(StateFactory stateFactory) {
        factory = stateFactory;
    }

    public static Provider<BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory> createProvider(StateFactory stateFactory) {
        return InstanceFactory.create(new ViewStateProviderFactory(stateFactory));
    }

    @Override
    public BiometricsOnboardViewModel create(Function1<? super NavigationCommand, Unit> navigationListener) {
        return factory.provideState(navigationListener);
    }
}
