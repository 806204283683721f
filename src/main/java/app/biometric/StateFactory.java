/*
 * Builds BiometricsOnboardViewModel instances by pairing the caller's navigation listener with a
 * text value, an enabled flag and a BiometricAuthenticator, each taken from its own injected
 * provider. The constructor and create only store the three providers. provideState reads from
 * them when it is called and hands the values to newInstance. newInstance just calls the
 * constructor, so it can also be used directly when the values are already known.
 */
package app.biometric;

import app.navigation4.NavigationCommand;

import biometric.BiometricAuthenticator;

import kotlin.jvm.functions.Function1;

import javax.inject.Provider;

import kotlin.Unit;

public final class StateFactory {
    private final Provider<String> textProvider;
    private final Provider<Boolean> enabledProvider;
    private final Provider<BiometricAuthenticator> biometricRepositoryProvider;

    public StateFactory(
            Provider<String> textProvider,
            Provider<Boolean> enabledProvider,
            Provider<BiometricAuthenticator> biometricRepositoryProvider
    ) {
        this.textProvider = textProvider;
        this.enabledProvider = enabledProvider;
        this.biometricRepositoryProvider = biometricRepositoryProvider;
    }

    public static StateFactory create(
            Provider<String> textProvider,
            Provider<Boolean> enabledProvider,
            Provider<BiometricAuthenticator> biometricRepositoryProvider
    ) {
        return new StateFactory(textProvider, enabledProvider, biometricRepositoryProvider);
    }

    public static BiometricsOnboardViewModel newInstance(
            Function1<? super NavigationCommand, Unit> navigationListener,
            String text,
            boolean enabled,
            BiometricAuthenticator biometricRepository
    ) {
        return new BiometricsOnboardViewModel(navigationListener, text, enabled, biometricRepository);
    }

    public BiometricsOnboardViewModel provideState(
            Function1<? super NavigationCommand, Unit> navigationListener
    ) {
        // get() is called on each provider every time this method runs, in argument order. Whether
        // two view models share a value depends on what those providers return.
        return newInstance(
                navigationListener,
                textProvider.get(),
                enabledProvider.get(),
                biometricRepositoryProvider.get()
        );
    }

}
