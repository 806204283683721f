package app.visit.notes;

import androidx.lifecycle.w0_2;

import app.session.ClientSession;

import ht.e_2;
import ht.h_2;

/** Factory that creates {@link CareProviderNotesViewModel} instances through a {@link PresenterModule}. */
public final class PresenterProvider implements CareProviderNotesViewModel.ViewModelFactory {
    private final PresenterModule factory;

    /**
     * Package-private, so code outside this package gets instances through create.
     */
    PresenterProvider(PresenterModule factory) {
        this.factory = factory;
    }

    public static h_2<CareProviderNotesViewModel.ViewModelFactory> create(PresenterModule factory) {
        // The provider is wrapped once here, but each create call still builds a new view model
        // through the module.
        return e_2.a(new PresenterProvider(factory));
    }

    @Override
    public CareProviderNotesViewModel create(w0_2 savedState, ClientSession session) {
        return factory.newPresenter(savedState, session);
    }

}
