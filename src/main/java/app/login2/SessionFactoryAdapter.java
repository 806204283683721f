package app.login2;

import app.navigation4.NavigationCommand;

import kotlin.jvm.functions.Function1;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.Unit;

/**
 * Implementation of the ForgotPasswordViewModel.ViewModelFactory interface.
 */
public final class SessionFactoryAdapter implements ForgotPasswordViewModel.ViewModelFactory {
    /**
     * Reference to the SettingsSessionCreator instance.
     */
    private final SettingsSessionCreator creator;

    /**
      * Creates a new instance of {@link SessionFactoryAdapter} with the given parameters.
     */
    SessionFactoryAdapter(SettingsSessionCreator creator) {
        this.creator = creator;
    }

    /**
     * Returns a provider of a new {@link ForgotPasswordViewModel.ViewModelFactory} backed by the given creator.
     */
    public static Provider<ForgotPasswordViewModel.ViewModelFactory> createFactoryProvider(SettingsSessionCreator creator) {
        // InstanceFactory wraps this one adapter, so every get() on the returned provider yields
        // the same adapter rather than a new one.
        return InstanceFactory.create(new SessionFactoryAdapter(creator));
    }

    /**
     * Opens a new instance of {@link ForgotPasswordViewModel} with the given parameters.
     */
    @Override
    public ForgotPasswordViewModel create(Function1<? super NavigationCommand, Unit> onNavigationEvent) {
        // Each call goes through openSession and produces a new view model bound to the given
        // navigation callback.
        return creator.openSession(onNavigationEvent);
    }
}
