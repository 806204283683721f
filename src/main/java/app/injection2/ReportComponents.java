/*
 * Builds the dependency graph for a report screen. newFactory returns a builder whose create
 * null-checks its arguments and makes a ReportComponentImpl with a fresh AppModule. That impl
 * wires its provider fields once, in initialize. The wiring runs from context and client through
 * logger, database helper, auth settings and request context, then through data access and use
 * cases, to a ClientDetailViewModelFactory. getReportPresenterFactory reads the provider that was
 * built last, around that factory.
 */
package app.injection2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import app.client.di.ClientDetailViewModelFactory;
import app.client.di.ClientDetailViewModelFactoryProvider;
import app.client.di.VelneNexRecordViewModel;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.factory2.LocationFactory;
import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;
import app.factory2.VisitFactory;
import app.http.RequestContext;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.medication.admin.RalsaVanDao;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.ConfigProvider;
import app.modules.DaoProvider;
import app.modules.DatabaseProvider;
import app.modules.ManagerProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.RiskDocumentProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import app.user.config2.UserConfigRepository;
import adapter.ClinicalDocumentQuery;
import analytics.AnalyticsEventTracker;
import velraren.MedicationSettingsLocalDataSource;
import device.OfflineAccess;
import logging2.Logger;
import feature.FeatureComponentDependencies;
import medication.ui.MedicationSchedule;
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
public final class ReportComponents {
  // Each call returns a new builder with no state; one builder can create any number of
  // components, and each gets its own AppModule and its own provider fields.
  public static ReportComponent.ReportComponentFactory newFactory() {
    return new ReportComponentBuilder();
  }

  private static final class ReportComponentBuilder implements ReportComponent.ReportComponentFactory {
    @Override
    public ReportComponent create(Context context, ACClient actualPatient,
        MedicationSchedule schedule, FeatureComponentDependencies dependencies) {
      // All four arguments go through Preconditions.checkNotNull before any object is built, so if one of those calls
      // throws, no component is created.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(actualPatient);
      Preconditions.checkNotNull(schedule);
      Preconditions.checkNotNull(dependencies);
      // A new AppModule is made for every component, so no module object is shared between
      // components.
      return new ReportComponentImpl(new AppModule(), dependencies, context, actualPatient, schedule);
    }
  }

  // Every provider field is assigned only in initialize, which runs once from the constructor, so
  // none is null once create has returned an instance.
  private static final class ReportComponentImpl implements ReportComponent {
    private final ReportComponentImpl self = this;

    private Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider;

    private Provider<MedicationSettingsLocalDataSource> medicationSettingsLocalDataSourceProvider;

    private Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider;

    private Provider<RalsaVanDao> ralsaVanDaoProvider;

    /**
     * Built from seven earlier bindings; the DAO, risk document and user config bindings all take
     * it as input.
     */
    private Provider<RequestContext> requestContextProvider;

    private Provider<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentProvider;

    private Provider<RiskUseCase> riskUseCaseProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<Logger> loggerProvider;

    private Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

    private Provider<Context> contextProvider;

    /**
     * Wraps the client passed to create; the save use case and the view model factory both read
     * it, which ties one component to one patient.
     */
    private Provider<ACClient> clientProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userRepositoryProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<VelneNexRecordViewModel.Factory> reportPresenterFactoryProvider;

    /**
     * Kept as a plain factory object rather than a provider; reportPresenterFactoryProvider is
     * built around this one instance.
     */
    private ClientDetailViewModelFactory clientDetailViewModelFactory;

    /**
     * Construction and wiring happen in one step, so the object is usable as soon as create
     * returns it.
     */
    private ReportComponentImpl(AppModule appModuleParam,
        FeatureComponentDependencies lDependenciesParam, Context contextParam,
        ACClient actualPatientParam, MedicationSchedule scheduleParam) {

      initialize(appModuleParam, lDependenciesParam, contextParam, actualPatientParam, scheduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final FeatureComponentDependencies lDependenciesParam, final Context contextParam,
        final ACClient actualPatientParam, final MedicationSchedule scheduleParam) {
      // Order matters: each create call receives provider fields assigned above it, and a field
      // passed before its assignment is still null. requestContextProvider must precede the DAO, risk
      // document and user config bindings.
      this.clientProvider = InstanceFactory.create(actualPatientParam);
      this.contextProvider = InstanceFactory.create(contextParam);
      this.loggerProvider = StorageProvider.create(appModuleParam);
      this.dbHelperProvider = DatabaseProvider.create(appModuleParam, contextProvider);
      // Only the user repository, device settings, user settings and offline access bindings go
      // through DoubleCheck.provider.
      this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModuleParam, dbHelperProvider));
      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // authConfigProvider receives the two memoized bindings, so every auth config it makes sees
      // one shared user repository and one shared device settings object.
      this.authConfigProvider = AuthConfigProvider.create(appModuleParam, userRepositoryProvider, deviceSettingsProvider);
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      this.offlineAccessProvider = DoubleCheck.provider(SyncProvider.create(appModuleParam, contextProvider, userSettingsProvider));
      // The request context takes logger, auth config, offline access, database helper and user
      // settings as inputs, so all of these must be assigned above this call.
      this.requestContextProvider = ApiServiceProvider.create(appModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
      this.ralsaVanDaoProvider = ManagerProvider.create(appModuleParam, contextProvider, requestContextProvider);
      this.analyticsEventTrackerProvider = ConfigProvider.create(appModuleParam);
      // The save use case gets the same analytics provider that the view model factory receives
      // later, and clientProvider fixes it to this component's client.
      this.saveMedicationAdministrationsUseCaseProvider = VisitFactory.of(ralsaVanDaoProvider, analyticsEventTrackerProvider, clientProvider);
      this.riskDocumentProvider = RiskDocumentProvider.create(appModuleParam, requestContextProvider, contextProvider);
      this.riskUseCaseProvider = RiskDocumentPresenterFactory.create(riskDocumentProvider);
      this.userConfigRepositoryProvider = ReportProvider.create(appModuleParam, requestContextProvider);
      // Medication settings come from local storage through dbHelperProvider alone; the loader
      // wraps that data source and does not take the request context.
      this.medicationSettingsLocalDataSourceProvider = DaoProvider.create(appModuleParam, dbHelperProvider);
      this.medicationSettingsLoaderProvider = LocationFactory.of(medicationSettingsLocalDataSourceProvider);
      // Takes six providers assigned above, so it sits near the end; the client, save use case,
      // risk use case, user config, settings loader and analytics bindings all reach the view
      // model through here.
      this.clientDetailViewModelFactory = ClientDetailViewModelFactory.create(clientProvider, saveMedicationAdministrationsUseCaseProvider, riskUseCaseProvider, userConfigRepositoryProvider, medicationSettingsLoaderProvider, analyticsEventTrackerProvider);
      this.reportPresenterFactoryProvider = ClientDetailViewModelFactoryProvider.createFactoryProvider(clientDetailViewModelFactory);
    }

    /**
     * Reads the provider built last in initialize; the factory returned is backed by
     * clientDetailViewModelFactory and so by every binding wired above it.
     */
    @Override
    public VelneNexRecordViewModel.Factory getReportPresenterFactory() {
      return reportPresenterFactoryProvider.get();
    }
  }
}
