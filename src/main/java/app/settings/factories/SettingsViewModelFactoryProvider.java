package app.settings.factories;

import app.navigation4.NavigationCommand;

import cu.l_2;

import ht.e_2;
import ht.h_2;

import ot.d0_2;

/**
 * Adapts SettingsViewModelFactory to ServerNameViewModel.Factory, so callers only supply the
 * navigation callback.
 */
public final class SettingsViewModelFactoryProvider
        implements ServerNameViewModel.Factory {
    private final SettingsViewModelFactory factory;

    SettingsViewModelFactoryProvider(
            SettingsViewModelFactory factory
    ) {
        this.factory = factory;
    }

    /**
     * Each call builds a new adapter around the given factory.
     */
    public static h_2<ServerNameViewModel.Factory> createFactoryProvider(
            SettingsViewModelFactory factory
    ) {
        return e_2.a(
                new SettingsViewModelFactoryProvider(factory)
        );
    }

    @Override
    public ServerNameViewModel create(
            l_2<? super NavigationCommand, d0_2> navController
    ) {
        return factory.createViewModel(navController);
    }
}
