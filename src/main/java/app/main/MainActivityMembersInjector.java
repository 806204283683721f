/*
 * Holds one Provider per MainActivity dependency; injectMembers pulls a value from each provider
 * and hands it to the matching static setter. All eight dependencies are set in one pass, in the
 * order the providers are declared. A setter can also be called alone to assign one field without
 * any provider. The setters write the fields directly, and MainActivity is in another package, so
 * those fields must be public.
 */
package app.main;

import com.draderen.careworkerapp.MainActivity;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import analytics.AnalyticsSink;
import app.user.config2.UserConfigRepository;
import app.util.lazy.MapViewModelFactory;
import network.ConnectionHelper;
import dagger.MembersInjector;
import javax.inject.Provider;
import logging2.Logger;
import session.SessionBackgroundHelper;

/**
 * Members injector of MainActivity. DaggerAppComponent (app.di2) calls the static setters; each
 * writes its argument into the MainActivity field of that name.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
   /**
    * The providers are stored, not resolved. Nothing is fetched until injectMembers runs, so
    * building the injector creates no dependency.
    */
   private final Provider<MapViewModelFactory> viewModelFactoryProvider;
   private final Provider<ACDeviceSettings> deviceSettingsProvider;
   private final Provider<ACUserSettings> userSettingsProvider;
   private final Provider<Logger> loggerProvider;
   private final Provider<UserConfigRepository> userConfigRepositoryProvider;
   private final Provider<SessionBackgroundHelper> sessionBackgroundHelperProvider;
   private final Provider<ConnectionHelper> connectionHelperProvider;
   private final Provider<AnalyticsSink> analyticsSinkProvider;

   /**
    * Each provider must be non-null, because injectMembers calls get on every one of them.
    */
   public MainActivityMembersInjector(
         Provider<MapViewModelFactory> viewModelFactoryProvider,
         Provider<ACDeviceSettings> deviceSettingsProvider,
         Provider<ACUserSettings> userSettingsProvider,
         Provider<Logger> loggerProvider,
         Provider<UserConfigRepository> userConfigRepositoryProvider,
         Provider<SessionBackgroundHelper> sessionBackgroundHelperProvider,
         Provider<ConnectionHelper> connectionHelperProvider,
         Provider<AnalyticsSink> analyticsSinkProvider) {
      this.viewModelFactoryProvider = viewModelFactoryProvider;
      this.deviceSettingsProvider = deviceSettingsProvider;
      this.userSettingsProvider = userSettingsProvider;
      this.loggerProvider = loggerProvider;
      this.userConfigRepositoryProvider = userConfigRepositoryProvider;
      this.sessionBackgroundHelperProvider = sessionBackgroundHelperProvider;
      this.connectionHelperProvider = connectionHelperProvider;
      this.analyticsSinkProvider = analyticsSinkProvider;
   }

   @Override
   public void injectMembers(MainActivity instance) {
      // Each get() is called once per injection. Whether it returns a shared object or a fresh one
      // is up to that provider, so two activities may receive separate instances. If one get()
      // throws, the fields set before it stay set and the rest stay unset.
      injectViewModelFactory(instance, viewModelFactoryProvider.get());
      injectDeviceSettings(instance, deviceSettingsProvider.get());
      injectUserSettings(instance, userSettingsProvider.get());
      injectLogger(instance, loggerProvider.get());
      injectUserConfigRepository(instance, userConfigRepositoryProvider.get());
      injectSessionBackgroundHelper(instance, sessionBackgroundHelperProvider.get());
      injectConnectionHelper(instance, connectionHelperProvider.get());
      injectAnalyticsSink(instance, analyticsSinkProvider.get());
   }

   /**
    * Writes the field directly and overwrites any earlier value.
    */
   public static void injectViewModelFactory(MainActivity instance, MapViewModelFactory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }

   public static void injectDeviceSettings(MainActivity instance, ACDeviceSettings deviceSettings) {
      instance.deviceSettings = deviceSettings;
   }

   public static void injectUserSettings(MainActivity instance, ACUserSettings userSettings) {
      instance.userSettings = userSettings;
   }

   public static void injectLogger(MainActivity instance, Logger logger) {
      instance.logger = logger;
   }

   public static void injectUserConfigRepository(MainActivity instance, UserConfigRepository userConfigRepository) {
      instance.userConfigRepository = userConfigRepository;
   }

   public static void injectSessionBackgroundHelper(MainActivity instance, SessionBackgroundHelper sessionBackgroundHelper) {
      instance.sessionBackgroundHelper = sessionBackgroundHelper;
   }

   public static void injectConnectionHelper(MainActivity instance, ConnectionHelper connectionHelper) {
      instance.connectionHelper = connectionHelper;
   }

   public static void injectAnalyticsSink(MainActivity instance, AnalyticsSink analyticsSink) {
      instance.analyticsSink = analyticsSink;
   }
}
