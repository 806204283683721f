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
import app.clientviewmodel.MedicationAdminBulkReviewViewModel;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.DatabaseProvider;
import app.modules.RepositoryProvider;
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
import ht.c_2;
import ht.e_2;
import ht.g_2;
import ht.h_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RiskComponents {
  // A new builder is returned on each call; it keeps no fields, so create calls on it share
  // nothing.
  public static RiskComponent.RiskComponentFactory newFactory() {
    return new RiskComponentBuilder();
  }

  private static final class RiskComponentBuilder implements RiskComponent.RiskComponentFactory {
    @Override
    public RiskComponent create(Context context, ACClient patient,
        List<PlannedAdminUiData> medications, FeatureComponentDependencies dependencies) {
      // All four arguments go through g_2.b before any object is built, so if one of those calls
      // throws, no component is created.
      g_2.b(context);
      g_2.b(patient);
      g_2.b(medications);
      g_2.b(dependencies);
      // Each component gets its own AppModule instance; no module object is shared between create
      // calls.
      return new RiskComponentImpl(new AppModule(), dependencies, context, patient, medications);
    }
  }

  private static final class RiskComponentImpl implements RiskComponent {
    private final RiskComponentImpl self = this;

    private h_2<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentProvider;

    private h_2<RiskUseCase> syncProvider;

    private h_2<RequestContext> storageProvider;

    private h_2<UserConfigRepository> eventBusProvider;

    private h_2<OfflineAccess> sessionProvider;

    private h_2<Logger> apiProvider;

    private h_2<Context> contextProvider;

    private h_2<ACClient> clientProvider;

    private h_2<ACDbHelper> databaseProvider;

    private h_2<SettingRepository<ACUser>> userProvider;

    private h_2<AuthConfig> preferencesProvider;

    private h_2<ACDeviceSettings> deviceSettingsProvider;

    private h_2<ACUserSettings> userSettingsProvider;

    private h_2<MedicationAdminBulkReviewViewModel.ViewModelFactory> riskPresenterFactoryProvider;

    /**
     * Held directly rather than behind a provider; it is built once in initialize and wrapped by
     * riskPresenterFactoryProvider.
     */
    private ClientViewModelFactory riskRepository;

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
      // passed before its assignment is still null. storageProvider must precede
      // riskDocumentProvider and eventBusProvider.
      this.clientProvider = e_2.a(patientParam);
      this.contextProvider = e_2.a(contextParam);
      // apiProvider yields a Logger and syncProvider a RiskUseCase; the field names do not
      // describe the types.
      this.apiProvider = StorageProvider.create(appModuleParam);
      this.databaseProvider = DatabaseProvider.create(appModuleParam, contextProvider);
      // Only the user repository, device settings, user settings and offline access bindings go
      // through c_2.a.
      this.userProvider = c_2.a(UserRepositoryProvider.create(appModuleParam, databaseProvider));
      this.deviceSettingsProvider = c_2.a(ACDeviceSettings_Factory.create(contextProvider));
      this.preferencesProvider = RepositoryProvider.create(appModuleParam, userProvider, deviceSettingsProvider);
      this.userSettingsProvider = c_2.a(ACUserSettings_Factory.create(contextProvider));
      this.sessionProvider = c_2.a(SyncProvider.create(appModuleParam, contextProvider, userSettingsProvider));
      // The request context needs the logger, auth config, offline access, database helper and
      // user settings, so all of these are assigned first.
      this.storageProvider = ApiServiceProvider.create(appModuleParam, contextProvider, apiProvider, preferencesProvider, sessionProvider, databaseProvider, userSettingsProvider);
      // The risk document query needs both the request context and the context provider.
      this.riskDocumentProvider = RiskDocumentProvider.create(appModuleParam, storageProvider, contextProvider);
      this.syncProvider = RiskDocumentPresenterFactory.create(riskDocumentProvider);
      this.eventBusProvider = ReportProvider.create(appModuleParam, storageProvider);
      // Combines the client, the risk use case and the user config repository; all three must
      // already be assigned.
      this.riskRepository = ClientViewModelFactory.create(clientProvider, syncProvider, eventBusProvider);
      this.riskPresenterFactoryProvider = ClientViewModelAssistedFactory.createFactoryProvider(riskRepository);
    }

    @Override
    public MedicationAdminBulkReviewViewModel.ViewModelFactory getRiskPresenterFactory() {
      // Every call goes through riskPresenterFactoryProvider.get(); instance reuse depends on that
      // provider.
      return riskPresenterFactoryProvider.get();
    }
  }
}
