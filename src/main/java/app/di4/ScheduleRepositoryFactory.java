/*
 * Builds a session-start helper for Dagger. get() collects a value from each of twelve providers,
 * covering sync and visit data sources, loaders, auth state, user and device settings and a
 * VelnonorApi. It then hands them with the stored module to the static provideScheduleRepository,
 * which calls provideSyncService and rejects a null result. Construction only stores the
 * providers, and none is read until get() runs, so a dependency that fails to build makes get()
 * fail, not factory creation.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.callbacks.ResponseCallback;
import app.config.ConfigDataAdapter;
import app.data.UserDataAdapter;
import app.velnonor.VelnonorApi;
import app.session.SessionHandler;
import app.session.data.VisitDataSource;
import app.session.data.WorkSessionSyncManager;
import app.user.config.UserConfigLoader;
import app.user.config.UserFeatureLoader;
import auth.AuthStateStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.SessionStartHelper;

/**
 * Supplies a SessionStartHelper through provideSyncService, which takes twelve dependencies. The
 * fields, the constructor, create(), the static method and get() all list these twelve in the same
 * order. Adding, removing or reordering one means changing all five in step.
 */
public final class ScheduleRepositoryFactory implements Factory<SessionStartHelper> {
  /**
   * The module whose provideSyncService does the actual construction; it is stored once and reused
   * by every get().
   */
  private final ServiceModule module;

  /**
   * Each provider field is read only inside get(), once per call.
   */
  private final Provider<WorkSessionSyncManager> workSessionSyncManagerProvider;

  private final Provider<VisitDataSource> visitDataSourceProvider;

  private final Provider<ResponseCallback> responseCallbackProvider;

  private final Provider<UserFeatureLoader> userFeatureLoaderProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<UserConfigLoader> userConfigLoaderProvider;

  private final Provider<ConfigDataAdapter> configDataAdapterProvider;

  private final Provider<AuthStateStore> authStateStoreProvider;

  private final Provider<UserDataAdapter> userDataAdapterProvider;

  /**
   * The device and user settings arrive through providers like any other dependency, so each get()
   * sees whatever those providers return at that moment, not values captured at construction.
   */
  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  private final Provider<VelnonorApi> velnonorApiProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  /**
   * Stores the module and all providers without calling any of them; a null provider is not
   * rejected here and would only fail when get() dereferences it.
   */
  public ScheduleRepositoryFactory(ServiceModule module,
      Provider<WorkSessionSyncManager> workSessionSyncManagerProvider,
      Provider<VisitDataSource> visitDataSourceProvider,
      Provider<ResponseCallback> responseCallbackProvider,
      Provider<UserFeatureLoader> userFeatureLoaderProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<UserConfigLoader> userConfigLoaderProvider,
      Provider<ConfigDataAdapter> configDataAdapterProvider,
      Provider<AuthStateStore> authStateStoreProvider,
      Provider<UserDataAdapter> userDataAdapterProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider, Provider<VelnonorApi> velnonorApiProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.workSessionSyncManagerProvider = workSessionSyncManagerProvider;
    this.visitDataSourceProvider = visitDataSourceProvider;
    this.responseCallbackProvider = responseCallbackProvider;
    this.userFeatureLoaderProvider = userFeatureLoaderProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.userConfigLoaderProvider = userConfigLoaderProvider;
    this.configDataAdapterProvider = configDataAdapterProvider;
    this.authStateStoreProvider = authStateStoreProvider;
    this.userDataAdapterProvider = userDataAdapterProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
    this.velnonorApiProvider = velnonorApiProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  /**
   * Static equivalent of the constructor, adding no checks or defaults.
   */
  public static ScheduleRepositoryFactory create(ServiceModule module,
      Provider<WorkSessionSyncManager> workSessionSyncManagerProvider,
      Provider<VisitDataSource> visitDataSourceProvider,
      Provider<ResponseCallback> responseCallbackProvider,
      Provider<UserFeatureLoader> userFeatureLoaderProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<UserConfigLoader> userConfigLoaderProvider,
      Provider<ConfigDataAdapter> configDataAdapterProvider,
      Provider<AuthStateStore> authStateStoreProvider,
      Provider<UserDataAdapter> userDataAdapterProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider, Provider<VelnonorApi> velnonorApiProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    return new ScheduleRepositoryFactory(module, workSessionSyncManagerProvider, visitDataSourceProvider, responseCallbackProvider, userFeatureLoaderProvider, sessionHandlerProvider, userConfigLoaderProvider, configDataAdapterProvider, authStateStoreProvider, userDataAdapterProvider, deviceSettingsProvider, velnonorApiProvider, userSettingsProvider);
  }

  /**
   * Static so it can be called with already-resolved values; it does no work of its own beyond
   * forwarding to the module and checking the result.
   */
  public static SessionStartHelper provideScheduleRepository(ServiceModule instance,
      WorkSessionSyncManager workSessionSyncManager, VisitDataSource visitDataSource,
      ResponseCallback responseCallback, UserFeatureLoader userFeatureLoader,
      SessionHandler sessionHandler, UserConfigLoader userConfigLoader,
      ConfigDataAdapter configDataAdapter, AuthStateStore authStateStore,
      UserDataAdapter userDataAdapter, ACDeviceSettings deviceSettings, VelnonorApi velnonorApi,
      ACUserSettings userSettings) {
    // checkNotNullFromProvides throws NullPointerException if provideSyncService returns null, so
    // injected SessionStartHelper references are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncService(workSessionSyncManager, visitDataSource, responseCallback, userFeatureLoader, sessionHandler, userConfigLoader, configDataAdapter, authStateStore, userDataAdapter, deviceSettings, velnonorApi, userSettings));
  }

  @Override
  public SessionStartHelper get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, from the
    // work-session sync manager to user settings; if one throws, the later ones are never asked
    // and the module is not called.
    return provideScheduleRepository(module, workSessionSyncManagerProvider.get(), visitDataSourceProvider.get(), responseCallbackProvider.get(), userFeatureLoaderProvider.get(), sessionHandlerProvider.get(), userConfigLoaderProvider.get(), configDataAdapterProvider.get(), authStateStoreProvider.get(), userDataAdapterProvider.get(), deviceSettingsProvider.get(), velnonorApiProvider.get(), userSettingsProvider.get());
  }
}
