/*
 * Wires DataModule's factories into one component that fills MainActivity's fields. A caller sets
 * the module on the Builder and calls build, and the component then creates every provider once in
 * initialize. The providers are chained, so that, for example, the view model factory reaches the
 * navigator through the view model map. Providers wrapped in DoubleCheck hand out one shared
 * instance for the component's life, while the rest build a new object on each get. inject only
 * assigns fields and keeps no reference to the activity.
 */
package app.di2;

import android.content.Context;

import com.draderen.careworkerapp.MainActivity;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import analytics.AnalyticsSink;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.main.MainActivityMembersInjector;
import app.main.MainViewModel;
import app.main.MainViewModelFactory;
import session.SessionBackgroundHelper;
import app.user.config2.UserConfigRepository;
import app.util.lazy.MapViewModelFactory;
import app.util.lazy.ViewModelProviderFactory;
import network.ConnectionHelper;
import device.OfflineAccess;
import androidx.work.WorkManager;
import logging2.Logger;
import navigation.AppNavigator;

public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DataModule module;

    private Builder() {
    }

    public Builder setModule(DataModule module) {
      // A null module fails here with a NullPointerException, before build.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    public ActivityInjector build() {
      // Calling build without setModule throws an IllegalStateException naming DataModule.
      dagger.internal.Preconditions.checkBuilderRequirement(this.module, DataModule.class);
      return new AppComponentImpl(this.module);
    }
  }

  private static final class AppComponentImpl implements ActivityInjector {
    private final DataModule module;

    private dagger.internal.Provider<MainViewModel> mainViewModel;

    private dagger.internal.Provider<AnalyticsSink> analyticsSink;

    private dagger.internal.Provider<ACDeviceSettings> deviceSettings;

    private dagger.internal.Provider<Logger> logger;

    private dagger.internal.Provider<Context> context;

    private dagger.internal.Provider<RequestContext> requestContext;

    private dagger.internal.Provider<ACUserSettings> userSettings;

    private dagger.internal.Provider<MapViewModelFactory> viewModelFactory;

    private dagger.internal.Provider<AppNavigator> navigator;

    private dagger.internal.Provider<ACDbHelper> databaseHelper;

    private dagger.internal.Provider<AuthConfig> authConfig;

    private dagger.internal.Provider<OfflineAccess> offlineAccess;

    private dagger.internal.Provider<SettingRepository<ACUser>> userRepository;

    private dagger.internal.Provider<UserConfigRepository> userConfigRepository;

    private dagger.internal.Provider<WorkManager> workManager;

    private dagger.internal.Provider viewModelProviders;

    private final AppComponentImpl component = this;

    private AppComponentImpl(DataModule module) {
      this.module = module;
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DataModule module) {
      this.analyticsSink = StorageFactory.create(module);
      this.context = ContextFactory.create(module);
      // navigator is shared, so every MainViewModel created later gets the same AppNavigator.
      this.navigator = dagger.internal.DoubleCheck.provider(SyncManagerFactory.create(module, context));
      // Not scoped: each get yields a new MainViewModel, though its navigator is the shared one.
      this.mainViewModel = MainViewModelFactory.create(analyticsSink, navigator);
      // view model class -> provider map with a single entry
      this.viewModelProviders = dagger.internal.MapProviderFactory.builder(1).put(MainViewModel.class, (dagger.internal.Provider) mainViewModel).build();
      // Scoped, so MainActivity receives one MapViewModelFactory, while the map it wraps points at
      // the unscoped mainViewModel provider.
      this.viewModelFactory = dagger.internal.DoubleCheck.provider(ViewModelProviderFactory.create(viewModelProviders));
      this.deviceSettings = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(context));
      this.userSettings = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(context));
      this.logger = ClientConfigFactory.create(module);
      // Unscoped: each get reaches provideDatabaseHelper again, so userRepository and
      // requestContext do not share one ACDbHelper unless the module itself returns the same
      // object.
      this.databaseHelper = DatabaseFactory.create(module, context);
      this.userRepository = dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(module, databaseHelper));
      this.authConfig = AuthServiceFactory.create(module, userRepository, deviceSettings);
      this.offlineAccess = dagger.internal.DoubleCheck.provider(SessionFactory.create(module, context, userSettings));
      // requestContext is unscoped, but its only consumer here is the scoped userConfigRepository,
      // so it is built once, on the first userConfigRepository.get.
      this.requestContext = ApiClientFactory.create(module, context, logger, authConfig, offlineAccess, databaseHelper, userSettings);
      this.userConfigRepository = dagger.internal.DoubleCheck.provider(EventBusFactory.create(module, requestContext));
      this.workManager = dagger.internal.DoubleCheck.provider(PreferencesFactory.create(module, context));
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Getting viewModelFactory and later userConfigRepository here is what first builds their
      // scoped graphs, including the request context, auth config and database helper.
      MainActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      MainActivityMembersInjector.injectDeviceSettings(instance, deviceSettings.get());
      MainActivityMembersInjector.injectUserSettings(instance, userSettings.get());
      // The logger and the analytics sink come straight from the module rather than from the
      // logger and analyticsSink fields.
      MainActivityMembersInjector.injectLogger(instance, ClientConfigFactory.provideClientConfig(module));
      MainActivityMembersInjector.injectUserConfigRepository(instance, userConfigRepository.get());
      MainActivityMembersInjector.injectSessionBackgroundHelper(instance, createSessionBackgroundHelper());
      MainActivityMembersInjector.injectConnectionHelper(instance, createConnectionHelper());
      MainActivityMembersInjector.injectAnalyticsSink(instance, StorageFactory.provideStorage(module));
      return instance;
    }

    private SessionBackgroundHelper createSessionBackgroundHelper() {
      // Builds a new SessionBackgroundHelper on each injection, reusing the one scoped
      // WorkManager.
      return ScheduleServiceFactory.provideScheduleService(module, workManager.get());
    }

    private ConnectionHelper createConnectionHelper() {
      // Built by hand each time from the module's context and the scoped user settings, not
      // through SessionFactory.
      return new ConnectionHelper(ContextFactory.provideContext(module), userSettings.get());
    }

    @Override
    public void inject(MainActivity activity) {
      // The return value is dropped; the activity is changed in place.
      injectMainActivity(activity);
    }
  }
}
