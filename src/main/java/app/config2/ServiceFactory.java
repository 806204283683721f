/*
 * Adapts a ServiceModule to the view-model factory interface, so create hands the navigation
 * callback to module.build.
 */
package app.config2;

import app.navigation4.NavigationCommand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServiceFactory implements ConfigSyncViewModel.ViewModelFactory {
    private final ServiceModule module;

    ServiceFactory(ServiceModule m) {
        this.module = m;
    }

    /**
     * InstanceFactory wraps this one factory, so every get on the returned Provider yields the
     * same ServiceFactory.
     */
    public static Provider<ConfigSyncViewModel.ViewModelFactory> createProvider(ServiceModule serviceModule) {
        return InstanceFactory.create(new ServiceFactory(serviceModule));
    }

    @Override
    public ConfigSyncViewModel create(Function1<? super NavigationCommand, Unit> onNavigation) {
        return module.build(onNavigation);
    }
}
