/*
 * Dagger members injector that fills seven fields of a VisitHubActivity from seven providers. The
 * constructor keeps the providers, and each injectMembers call calls get once on every provider
 * and hands the value to the matching static inject method, which writes the field directly. The
 * static methods can also be called on their own to set a single field. Because they assign the
 * fields directly, the activity's injected fields cannot be private.
 */
package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.visit2.ClockInWarningDialog;

import device.OfflineAccess;

import app.user.config2.UserConfigRepository;

import app.dialog2.ErrorDialogs;

public final class VisitHubActivity_MembersInjector implements MembersInjector<VisitHubActivity> {
    /**
     * Providers are held rather than their values, so nothing is fetched until injectMembers runs.
     * The sessionHandler field is filled with an OfflineAccess.
     */
    private final Provider<OfflineAccess> sessionHandlerProvider;
    private final Provider<ACDeviceSettings> deviceSettingsProvider;
    private final Provider<ErrorDialogs> errorDialogsProvider;
    private final Provider<LocationClient> locationClientProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<ACUserSettings> userSettingsProvider;
    private final Provider<ClockInWarningDialog> clockInWarningDialogProvider;

    /**
     * Arguments are stored as given, with no null checks. A null provider only fails later, when
     * injectMembers calls get on it.
     */
    public VisitHubActivity_MembersInjector(Provider<OfflineAccess> sessionHandlerProvider, Provider<ACDeviceSettings> deviceSettingsProvider, Provider<ErrorDialogs> errorDialogsProvider, Provider<LocationClient> locationClientProvider, Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ACUserSettings> userSettingsProvider, Provider<ClockInWarningDialog> clockInWarningDialogProvider) {
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.errorDialogsProvider = errorDialogsProvider;
        this.locationClientProvider = locationClientProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.clockInWarningDialogProvider = clockInWarningDialogProvider;
    }

    /**
     * Fields are set in the order listed, with one get per provider per call. If a get throws, the
     * fields before it keep their new values and the fields after it stay as they were.
     */
    @Override
    public void injectMembers(VisitHubActivity instance) {
        injectSessionHandler(instance, sessionHandlerProvider.get());
        injectDeviceSettings(instance, deviceSettingsProvider.get());
        injectErrorDialogs(instance, errorDialogsProvider.get());
        injectLocationClient(instance, locationClientProvider.get());
        injectUserConfigRepository(instance, userConfigRepositoryProvider.get());
        injectUserSettings(instance, userSettingsProvider.get());
        injectClockInWarningDialog(instance, clockInWarningDialogProvider.get());
    }

    /**
     * Writes the value as given, null included, and overwrites whatever the field held before.
     */
    public static void injectSessionHandler(VisitHubActivity instance, OfflineAccess sessionHandler) {
        instance.sessionHandler = sessionHandler;
    }

    public static void injectDeviceSettings(VisitHubActivity instance, ACDeviceSettings deviceSettings) {
        instance.deviceSettings = deviceSettings;
    }

    public static void injectErrorDialogs(VisitHubActivity instance, ErrorDialogs errorDialogs) {
        instance.errorDialogs = errorDialogs;
    }

    public static void injectLocationClient(VisitHubActivity instance, LocationClient locationClient) {
        instance.locationClient = locationClient;
    }

    public static void injectUserConfigRepository(VisitHubActivity instance, UserConfigRepository userConfigRepository) {
        instance.userConfigRepository = userConfigRepository;
    }

    public static void injectUserSettings(VisitHubActivity instance, ACUserSettings userSettings) {
        instance.userSettings = userSettings;
    }

    public static void injectClockInWarningDialog(VisitHubActivity instance, ClockInWarningDialog clockInWarningDialog) {
        instance.clockInWarningDialog = clockInWarningDialog;
    }
}
