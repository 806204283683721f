/*
 * Builds a MessagingViewModelFactory from the map that links each view-model class to its
 * provider. The map provider is resolved on each get, so a new factory is created per call unless
 * the caller caches it; the messaging component wraps this in DoubleCheck for that reason.
 */
package app.di.messaging;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<MessagingViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

    public ViewModelFactoryProvider(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders) {
        this.viewModelProviders = viewModelProviders;
    }

    public static ViewModelFactoryProvider create(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders) {
        return new ViewModelFactoryProvider(viewModelProviders);
    }

    public static MessagingViewModelFactory newInstance(
            Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders) {
        // Hands the map to the factory as is. Which view models the factory can create depends
        // entirely on the keys present in this map.
        return new MessagingViewModelFactory(viewModelProviders);
    }

    @Override
    public MessagingViewModelFactory get() {
        return newInstance(viewModelProviders.get());
    }
}
