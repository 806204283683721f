/*
 * Supplies a VisitDataSource by handing ten dependencies to the module's
 * provideWorkSessionRepository: a care-plan repository, a work-session API, a connection manager,
 * a local work-session data source, user permissions, a form list request, a form repository, user
 * settings, user config and a user config repository. The constructor and create() only store the
 * providers; get() reads each one, then the static provideSession runs the module call and throws
 * on a null result. The fields, constructor, create(), provideSession and get() all list the
 * dependencies in one order, so a change to provideWorkSessionRepository's parameters must be
 * carried through all five.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.careplan.data.CarePlanRepository;
import connection.ConnectionManager;
import app.form.local.FormRepository;
import app.form.remote.FormListRequest;
import app.forms.WorkSessionApi;
import app.session.data.VisitDataSource;
import app.user.config2.UserConfigRepository;
import worksession.LocalWorkSessionDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Factory<VisitDataSource> {
  /**
   * The stored module; every get() calls provideWorkSessionRepository on this same object.
   */
  private final ServiceModule module;

  private final Provider<CarePlanRepository> carePlanRepositoryProvider;

  private final Provider<WorkSessionApi> workSessionApiProvider;

  /**
   * The ConnectionManager is itself a dependency resolved on each get(); its provider decides
   * whether it is shared or rebuilt.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;

  /**
   * User permissions and user config are passed as separate values, both read at get() time, so
   * they reflect whatever their providers return at that moment.
   */
  private final Provider<ACUserPermissions> userPermissionsProvider;

  private final Provider<FormListRequest> formListRequestProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  private final Provider<ACUserConfig> userConfigProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public SessionFactory(ServiceModule module,
      Provider<CarePlanRepository> carePlanRepositoryProvider,
      Provider<WorkSessionApi> workSessionApiProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
      Provider<ACUserPermissions> userPermissionsProvider,
      Provider<FormListRequest> formListRequestProvider,
      Provider<FormRepository> formRepositoryProvider,
      Provider<ACUserSettings> userSettingsProvider, Provider<ACUserConfig> userConfigProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Only stores references; no provider is called during construction.
    this.module = module;
    this.carePlanRepositoryProvider = carePlanRepositoryProvider;
    this.workSessionApiProvider = workSessionApiProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.localWorkSessionDataSourceProvider = localWorkSessionDataSourceProvider;
    this.userPermissionsProvider = userPermissionsProvider;
    this.formListRequestProvider = formListRequestProvider;
    this.formRepositoryProvider = formRepositoryProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.userConfigProvider = userConfigProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor with no extra checks.
   */
  public static SessionFactory create(ServiceModule module,
      Provider<CarePlanRepository> carePlanRepositoryProvider,
      Provider<WorkSessionApi> workSessionApiProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
      Provider<ACUserPermissions> userPermissionsProvider,
      Provider<FormListRequest> formListRequestProvider,
      Provider<FormRepository> formRepositoryProvider,
      Provider<ACUserSettings> userSettingsProvider, Provider<ACUserConfig> userConfigProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new SessionFactory(module, carePlanRepositoryProvider, workSessionApiProvider, connectionManagerProvider, localWorkSessionDataSourceProvider, userPermissionsProvider, formListRequestProvider, formRepositoryProvider, userSettingsProvider, userConfigProvider, userConfigRepositoryProvider);
  }

  /**
   * The static form lets a caller with all ten values build a VisitDataSource without providers; a
   * null from the module throws NullPointerException.
   */
  public static VisitDataSource provideSession(ServiceModule instance,
      CarePlanRepository carePlanRepository, WorkSessionApi workSessionApi,
      ConnectionManager connectionManager, LocalWorkSessionDataSource localWorkSessionDataSource,
      ACUserPermissions userPermissions, FormListRequest formListRequest,
      FormRepository formRepository, ACUserSettings userSettings, ACUserConfig userConfig,
      UserConfigRepository userConfigRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkSessionRepository(carePlanRepository, workSessionApi, connectionManager, localWorkSessionDataSource, userPermissions, formListRequest, formRepository, userSettings, userConfig, userConfigRepository));
  }

  @Override
  public VisitDataSource get() {
    // Providers are asked left to right in argument order, once each per call; an exception from
    // one stops the rest and skips the module call.
    return provideSession(module, carePlanRepositoryProvider.get(), workSessionApiProvider.get(), connectionManagerProvider.get(), localWorkSessionDataSourceProvider.get(), userPermissionsProvider.get(), formListRequestProvider.get(), formRepositoryProvider.get(), userSettingsProvider.get(), userConfigProvider.get(), userConfigRepositoryProvider.get());
  }
}
