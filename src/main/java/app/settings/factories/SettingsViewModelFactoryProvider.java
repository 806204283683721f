/*
 * Adapts SettingsViewModelFactory to ServerNameViewModel.Factory and hands out one adapter
 * instance through a Dagger provider from createFactoryProvider.
 */
package app.settings.factories;

import app.navigation4.NavigationCommand;

import kotlin.jvm.functions.Function1;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.Unit;

public final class SettingsViewModelFactoryProvider
        implements ServerNameViewModel.Factory {
    private final SettingsViewModelFactory factory;

    SettingsViewModelFactoryProvider(
            SettingsViewModelFactory factory
    ) {
        this.factory = factory;
    }

    public static Provider<ServerNameViewModel.Factory> createFactoryProvider(
            SettingsViewModelFactory factory
    ) {
        return InstanceFactory.create(
                new SettingsViewModelFactoryProvider(factory)
        );
    }

    @Override
    public ServerNameViewModel create(
            Function1<? super NavigationCommand, Unit> navController
    ) {
        // The parameter named navController is passed on as the view model's navigationEvent
        // callback.
        return factory.createViewModel(navController);
    }
}
