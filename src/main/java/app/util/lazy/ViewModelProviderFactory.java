/*
 * Dagger factory for MapViewModelFactory. get() reads the current class-to-provider map from the
 * injected provider and wraps it with createFactory, so each call builds a new
 * MapViewModelFactory. create and createFactory are static shortcuts for callers holding a
 * provider or an already-built map.
 */
package app.util.lazy;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelProviderFactory implements dagger.internal.Factory<MapViewModelFactory>
{
    private final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers;

    public ViewModelProviderFactory(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers)
    {
        this.providers = providers;
    }

    public static ViewModelProviderFactory create(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers)
    {
        return new ViewModelProviderFactory(providers);
    }

    public static MapViewModelFactory createFactory(Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> providers)
    {
        return new MapViewModelFactory(providers);
    }

    @Override
    public MapViewModelFactory get()
    {
        return createFactory(providers.get());
    }
}
