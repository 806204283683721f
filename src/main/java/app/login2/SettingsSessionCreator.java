package app.login2;

import app.navigation4.NavigationCommand;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import kotlin.jvm.functions.Function1;

import javax.inject.Provider;

import kotlin.Unit;

/**
 * Builds ForgotPasswordViewModel instances. Settings come from the held provider, while the
 * navigation callback is supplied on each call.
 */
public final class SettingsSessionCreator {
    /**
     * Provider providing an instance of {@link ACDeviceSettings}
     */
    private final Provider<ACDeviceSettings> settingsProvider;

    /**
     * Creates a new instance of {@link SettingsSessionCreator} with the given parameters.
     */
    public SettingsSessionCreator(
        Provider<ACDeviceSettings> settingsProvider
    ) {
        this.settingsProvider = settingsProvider;
    }

    /**
     * Creates a new instance of {@link SettingsSessionCreator} with the given parameters.
     */
    public static SettingsSessionCreator create(Provider<ACDeviceSettings> settingsProvider) {
        return new SettingsSessionCreator(settingsProvider);
    }

    /**
     * Creates a new instance of {@link ForgotPasswordViewModel} with the given parameters.
     */
    public static ForgotPasswordViewModel newSession(ACDeviceSettings settings,
                                                     Function1<? super NavigationCommand, Unit> onNavigationEvent) {
        // Lets callers pass settings directly without a provider. Neither argument is checked for
        // null here.
        return new ForgotPasswordViewModel(
                settings,
                onNavigationEvent
            );
    }

    /**
     * Creates a new instance of {@link ForgotPasswordViewModel} by injecting the provider properties to
     * the {@link #newSession(ACDeviceSettings, Function1)} method.
     */
    public ForgotPasswordViewModel openSession(
        Function1<? super NavigationCommand, Unit> onNavigationEvent
    ) {
        // Reads the provider on every call, so each view model gets whatever settings instance the
        // provider hands out at that moment.
        return newSession(
            settingsProvider.get(), onNavigationEvent
      );
    }
}
