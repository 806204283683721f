/*
 * Adapts PresenterModule to the view-model factory interface. create() passes the saved state and
 * session straight to the module. The static create(PresenterModule) wraps a new instance in a
 * Provider that always yields that instance.
 */
package app.visit.notes;

import androidx.lifecycle.SavedStateHandle;

import app.session.ClientSession;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/** Factory that creates {@link CareProviderNotesViewModel} instances through a {@link PresenterModule}. */
public final class PresenterProvider implements CareProviderNotesViewModel.ViewModelFactory {
    private final PresenterModule factory;

    PresenterProvider(PresenterModule factory) {
        this.factory = factory;
    }

    public static Provider<CareProviderNotesViewModel.ViewModelFactory> create(PresenterModule factory) {
        return InstanceFactory.create(new PresenterProvider(factory));
    }

    @Override
    public CareProviderNotesViewModel create(SavedStateHandle savedState, ClientSession session) {
        return factory.newPresenter(savedState, session);
    }

}
