/*
 * Builds the dependency graph for the bulk review screen. newFactory returns a builder that
 * null-checks its arguments and creates a RiskComponentImpl with a fresh AppModule. initialize
 * wires the provider fields once: from context and patient, through database, auth settings and
 * request context, to a risk use case and a user config repository. It then combines these with
 * the patient into a ClientViewModelFactory. getRiskPresenterFactory reads the provider wrapped
 * around that factory.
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

import java.util.List;

import app.clientviewmodel.ClientViewModelAssistedFactory;
import app.clientviewmodel.ClientViewModelFactory;
import app.clientviewmodel.RalsaVanBulkReviewViewModel;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.DatabaseProvider;
import app.modules.AuthConfigProvider;
import app.modules.ReportProvider;
import app.modules.RiskDocumentProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import app.user.config2.UserConfigRepository;
import adapter.ClinicalDocumentQuery;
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
public final class RiskComponents {
  // Returns a new builder with no state on each call; every component it creates owns its own
  // AppModule and provider fields.
  public static RiskComponent.RiskComponentFactory newFactory() {
    return new RiskComponentBuilder();
  }

  private static final class RiskComponentBuilder implements RiskComponent.RiskComponentFactory {
    @Override
    public RiskComponent create(Context context, ACClient patient,
        List<PlannedAdminUiData> medications, FeatureComponentDependencies dependencies) {
      // All four arguments go through Preconditions.checkNotNull before any object is built, so if one of those calls
      // throws, no component is created.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(patient);
      Preconditions.checkNotNull(medications);
      Preconditions.checkNotNull(dependencies);
      // Each component gets a new AppModule, so no module object is shared between components.
      return new RiskComponentImpl(new AppModule(), dependencies, context, patient, medications);
    }
  }

  // Wires a smaller graph than the report component: no DAO, analytics or medication settings
  // bindings, only what the risk use case and user config need.
  private static final class RiskComponentImpl implements RiskComponent {
    private final RiskComponentImpl self = this;

    private Provider<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentProvider;

    private Provider<RiskUseCase> riskUseCaseProvider;

    /**
     * Built from seven earlier bindings; both riskDocumentProvider and
     * userConfigRepositoryProvider take it as input.
     */
    private Provider<RequestContext> requestContextProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<Logger> loggerProvider;

    private Provider<Context> contextProvider;

    /**
     * Wraps the patient passed to create; InstanceFactory returns that same object on every get,
     * and the view model factory reads it.
     */
    private Provider<ACClient> clientProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userRepositoryProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<RalsaVanBulkReviewViewModel.ViewModelFactory> riskPresenterFactoryProvider;

    /**
     * A plain factory object created once in initialize; riskPresenterFactoryProvider is built
     * around it.
     */
    private ClientViewModelFactory clientViewModelFactory;

    /**
     * Wiring happens inside the constructor, so an instance is complete by the time create returns
     * it.
     */
    private RiskComponentImpl(AppModule appModuleParam,
        FeatureComponentDependencies lDependenciesParam, Context contextParam,
        ACClient patientParam, List<PlannedAdminUiData> medicationsParam) {

      initialize(appModuleParam, lDependenciesParam, contextParam, patientParam, medicationsParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final FeatureComponentDependencies lDependenciesParam, final Context contextParam,
        final ACClient patientParam, final List<PlannedAdminUiData> medicationsParam) {
      // Order matters: each create call receives provider fields assigned above it, and a field
      // passed before its assignment is still null. requestContextProvider must precede
      // riskDocumentProvider and userConfigRepositoryProvider.
      this.clientProvider = InstanceFactory.create(patientParam);
      this.contextProvider = InstanceFactory.create(contextParam);
      this.loggerProvider = StorageProvider.create(appModuleParam);
      this.dbHelperProvider = DatabaseProvider.create(appModuleParam, contextProvider);
      // Only the user repository, device settings, user settings and offline access bindings go
      // through DoubleCheck.provider.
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
      // The risk document query uses the request context and the context, and the risk use case
      // below is built on that query alone.
      this.riskDocumentProvider = RiskDocumentProvider.create(appModuleParam, requestContextProvider, contextProvider);
      this.riskUseCaseProvider = RiskDocumentPresenterFactory.create(riskDocumentProvider);
      this.userConfigRepositoryProvider = ReportProvider.create(appModuleParam, requestContextProvider);
      // Combines the patient, risk use case and user config bindings, so it must follow all three
      // assignments above.
      this.clientViewModelFactory = ClientViewModelFactory.create(clientProvider, riskUseCaseProvider, userConfigRepositoryProvider);
      this.riskPresenterFactoryProvider = ClientViewModelAssistedFactory.createFactoryProvider(clientViewModelFactory);
    }

    /**
     * Reads the provider built last in initialize, so the returned factory draws on the patient,
     * risk use case and user config bindings.
     */
    @Override
    public RalsaVanBulkReviewViewModel.ViewModelFactory getRiskPresenterFactory() {
      return riskPresenterFactoryProvider.get();
    }
  }
}
