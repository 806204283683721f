/*
 * Builds the dependency graph for the bulk record screen. newFactory returns a builder that
 * null-checks its four arguments and creates a SyncComponentImpl with a fresh AppModule.
 * initialize wires the provider fields once: from context and patient, through database, auth
 * settings and request context, to a medication DAO, a save use case, a user config repository and
 * a local medication settings loader. It then combines five of these into a
 * ReportViewModelCreator. getSessionPresenter reads the provider built around that creator.
 */
package app.injection2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import java.util.List;

import app.factory2.LocationFactory;
import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;
import app.factory2.VisitFactory;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.medication.admin.RalsaVanDao;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.ConfigProvider;
import app.modules.DaoProvider;
import app.modules.DatabaseProvider;
import app.modules.ManagerProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import app.user.config2.UserConfigRepository;
import app.viewmodel.RalsaVanBulkRecordViewModel;
import app.viewmodel.ReportViewModelCreator;
import app.viewmodel.ReportViewModelFactoryImpl;
import analytics.AnalyticsEventTracker;
import velraren.MedicationSettingsLocalDataSource;
import device.OfflineAccess;
import logging2.Logger;
import feature.FeatureComponentDependencies;
import medication.ui.PlannedAdminUiData;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SyncComponents {
  // Returns a new builder with no state on each call; every component it creates owns its own
  // AppModule and provider fields.
  public static SyncComponent.SyncComponentFactory newFactory() {
    return new SyncComponentBuilder();
  }

  private static final class SyncComponentBuilder implements SyncComponent.SyncComponentFactory {
    @Override
    public SyncComponent create(Context context, ACClient patient,
        List<PlannedAdminUiData> medications, FeatureComponentDependencies dependencies) {
      // All four arguments go through Preconditions.checkNotNull before any object is built, so if one of those calls
      // throws, no component is created.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(patient);
      Preconditions.checkNotNull(medications);
      Preconditions.checkNotNull(dependencies);
      // A new AppModule is made per component, so no module object is shared between components.
      return new SyncComponentImpl(new AppModule(), dependencies, context, patient, medications);
    }
  }

  // Wires the medication save and settings bindings but, unlike the report component, no risk
  // document or risk use case bindings.
  private static final class SyncComponentImpl implements SyncComponent {
    private final SyncComponentImpl self = this;

    private Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider;

    private Provider<MedicationSettingsLocalDataSource> medicationSettingsLocalDataSourceProvider;

    private Provider<RalsaVanDao> ralsaVanDaoProvider;

    /**
     * Built from seven earlier bindings; ralsaVanDaoProvider and userConfigRepositoryProvider both
     * take it as input.
     */
    private Provider<RequestContext> requestContextProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider;

    private Provider<Context> contextProvider;

    /**
     * Wraps the patient passed to create; the save use case and the view model creator both read
     * it, which fixes one component to one patient.
     */
    private Provider<ACClient> clientProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userRepositoryProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<RalsaVanBulkRecordViewModel.Factory> presenterFactoryProvider;

    /**
     * Holds the ReportViewModelCreator made once in initialize; presenterFactoryProvider is built
     * around this one object.
     */
    private ReportViewModelCreator presenterComponent;

    /**
     * Wiring runs inside the constructor, so the component is complete when create returns it.
     */
    private SyncComponentImpl(AppModule appModuleParam,
        FeatureComponentDependencies lDependenciesParam, Context contextParam,
        ACClient patientParam, List<PlannedAdminUiData> medicationsParam) {

      initialize(appModuleParam, lDependenciesParam, contextParam, patientParam, medicationsParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final FeatureComponentDependencies lDependenciesParam, final Context contextParam,
        final ACClient patientParam, final List<PlannedAdminUiData> medicationsParam) {
      // Order matters: each create call receives provider fields assigned above it, and a field
      // passed before its assignment is still null. For example, dbHelperProvider must precede
      // userRepositoryProvider and medicationSettingsLocalDataSourceProvider.
      this.clientProvider = InstanceFactory.create(patientParam);
      this.contextProvider = InstanceFactory.create(contextParam);
      this.loggerProvider = StorageProvider.create(appModuleParam);
      this.dbHelperProvider = DatabaseProvider.create(appModuleParam, contextProvider);
      // Only the user repository, device settings, user settings and offline access bindings go
      // through DoubleCheck.provider; the others are used exactly as their create calls return them.
      this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModuleParam, dbHelperProvider));
      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // Receives the memoized user repository and device settings bindings, so every auth config
      // it makes sees the same two objects.
      this.authConfigProvider = AuthConfigProvider.create(appModuleParam, userRepositoryProvider, deviceSettingsProvider);
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      this.offlineAccessProvider = DoubleCheck.provider(SyncProvider.create(appModuleParam, contextProvider, userSettingsProvider));
      // Needs logger, auth config, offline access, database helper and user settings, so all of
      // these must be assigned above it.
      this.requestContextProvider = ApiServiceProvider.create(appModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
      this.ralsaVanDaoProvider = ManagerProvider.create(appModuleParam, contextProvider, requestContextProvider);
      this.analyticsEventTrackerProvider = ConfigProvider.create(appModuleParam);
      // The save use case draws on the DAO, the analytics tracker and this component's patient;
      // the same analytics provider goes on to the view model creator.
      this.saveMedicationAdministrationsUseCaseProvider = VisitFactory.of(ralsaVanDaoProvider, analyticsEventTrackerProvider, clientProvider);
      this.userConfigRepositoryProvider = ReportProvider.create(appModuleParam, requestContextProvider);
      // Medication settings come from local storage through dbHelperProvider only; the loader
      // wraps this data source and does not use the request context.
      this.medicationSettingsLocalDataSourceProvider = DaoProvider.create(appModuleParam, dbHelperProvider);
      this.medicationSettingsLoaderProvider = LocationFactory.of(medicationSettingsLocalDataSourceProvider);
      // Takes five providers assigned above, so it must stay after all of them; the request
      // context reaches it only through the save use case and user config bindings.
      this.presenterComponent = ReportViewModelCreator.create(clientProvider, saveMedicationAdministrationsUseCaseProvider, userConfigRepositoryProvider, medicationSettingsLoaderProvider, analyticsEventTrackerProvider);
      this.presenterFactoryProvider = ReportViewModelFactoryImpl.createFactoryProvider(presenterComponent);
    }

    /**
     * Reads the provider built last in initialize; the returned factory is backed by
     * presenterComponent and so by every binding wired above it.
     */
    @Override
    public RalsaVanBulkRecordViewModel.Factory getSessionPresenter() {
      return presenterFactoryProvider.get();
    }
  }
}
