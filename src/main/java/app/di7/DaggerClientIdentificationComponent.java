/*
 * Wires the client identification feature. The public factory() hands out a ComponentFactory whose
 * create checks both arguments and builds a ComponentImpl with a new ServiceProvider. initialize
 * links the providers in dependency order: first Context, logger and database helper; then user,
 * device and user settings, OfflineAccess and RequestContext; then the medical history, risk and
 * user configuration sources; and last the presenter factory and the entry provider.
 * clientIdentificationEntry returns what that last provider yields. Providers wrapped with
 * DoubleCheck cache their value for the lifetime of one ComponentImpl.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationComponentFactory;
import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationContract;

import adapter.ClinicalAdapter;
import adapter.ClinicalDocumentQuery;
import app.clientidentification.ClientIdentificationPresenterFactory;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import feature.FeatureComponentDependencies;
import app.error.AuthConfig;
import app.factory2.HistoryFactory;
import app.factory2.MedicalHistoryUseCase;
import app.http.RequestContext;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.user.config2.UserConfigRepository;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import device.OfflineAccess;
import logging2.Logger;

public final class DaggerClientIdentificationComponent {
  /**
   * Each call returns a new ComponentFactoryImpl; it holds no state, so every instance behaves the
   * same.
   */
  public static ClientIdentificationComponent.ComponentFactory factory() {
    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements ClientIdentificationComponent.ComponentFactory {
    @Override
    public ClientIdentificationComponent create(Context context,
        FeatureComponentDependencies depends) {
      // Both arguments are checked before anything is built, so a null Context or dependencies
      // object fails here with NullPointerException.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(depends);
      // A fresh ServiceProvider is created for each component, so two components built here hold
      // separate DoubleCheck caches and separate ServiceProvider instances.
      return new ComponentImpl(new ServiceProvider(), depends, context);
    }
  }

  private static final class ComponentImpl implements ClientIdentificationComponent {
    private final ComponentImpl componentImpl = this;

    private Provider<Logger> provideLoggerProvider;

    private Provider<ACDbHelper> provideDbHelperProvider;

    private Provider<SettingRepository<ACUser>> provideCurrentUserProvider;

    private Provider<Context> contextProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<ClinicalAdapter<ACMedicalHistoryDocument>> medicalHistoryDocumentStoreProvider;

    private Provider<MedicalHistoryUseCase> medicalHistoryUseCaseProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentStoreProvider;

    private Provider<RiskUseCase> riskUseCaseProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private ClientIdentificationPresenterFactory clientIdentificationPresenterFactory;

    private Provider<ClientIdentificationContract.Entry> clientIdentificationEntryProvider;

    private ComponentImpl(ServiceProvider serviceProviderParam,
                          FeatureComponentDependencies dependenciesParam, Context contextParam) {
      // All providers are assigned before the constructor returns, so clientIdentificationEntry
      // can be called as soon as the component exists.
      initialize(serviceProviderParam, dependenciesParam, contextParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ServiceProvider serviceProviderParam,
        final FeatureComponentDependencies dependenciesParam,
        final Context contextParam) {
      // Each provider must be assigned before the line that passes it on, because each create call
      // captures the field's current value; moving a line earlier would hand a later factory null.
      this.contextProvider = InstanceFactory.create(contextParam);
      this.provideLoggerProvider = ApiServiceFactory.create(serviceProviderParam);
      this.provideDbHelperProvider = DatabaseFactory.create(serviceProviderParam, contextProvider);
      // Only the user repository, device settings, user settings and OfflineAccess providers are
      // wrapped with DoubleCheck.provider; the rest are passed on as bare factories.
      this.provideCurrentUserProvider = DoubleCheck.provider(CurrentUserProviderFactory.create(serviceProviderParam, provideDbHelperProvider));
      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // AuthConfig is not cached, but its two inputs are, so each resolution reuses one user
      // repository and one ACDeviceSettings while calling createHttpConfig again.
      this.authConfigProvider = DeviceClientRepositoryFactory.create(serviceProviderParam, provideCurrentUserProvider, deviceSettingsProvider);
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      this.offlineAccessProvider = DoubleCheck.provider(UserSettingsStoreFactory.create(serviceProviderParam, contextProvider, userSettingsProvider));
      // requestContextProvider is unscoped and feeds three consumers: the medical history store,
      // the risk store and the user config repository. Each of their get calls runs
      // createApiService again, along with the unscoped logger, AuthConfig and database helper
      // factories.
      this.requestContextProvider = VisitDataSourceFactory.create(serviceProviderParam, contextProvider, provideLoggerProvider, authConfigProvider, offlineAccessProvider, provideDbHelperProvider, userSettingsProvider);
      this.medicalHistoryDocumentStoreProvider = MedicalHistoryDocumentStoreFactory.create(serviceProviderParam, requestContextProvider, contextProvider);
      this.medicalHistoryUseCaseProvider = HistoryFactory.of(medicalHistoryDocumentStoreProvider);
      this.riskDocumentStoreProvider = RiskDocumentStoreFactory.create(serviceProviderParam, requestContextProvider, contextProvider);
      this.riskUseCaseProvider = RiskDocumentPresenterFactory.create(riskDocumentStoreProvider);
      this.userConfigRepositoryProvider = ClientSearchGatewayFactory.create(serviceProviderParam, requestContextProvider);
      // The cast holds only because userConfigRepositoryProvider is assigned a bare
      // ClientSearchGatewayFactory just above; wrapping that provider would make this line throw
      // ClassCastException.
      this.clientIdentificationPresenterFactory = ClientIdentificationPresenterFactory.create(medicalHistoryUseCaseProvider, riskUseCaseProvider, (ClientSearchGatewayFactory) userConfigRepositoryProvider);
      this.clientIdentificationEntryProvider = ClientIdentificationComponentFactory.create(clientIdentificationPresenterFactory);
    }

    @Override
    public ClientIdentificationContract.Entry clientIdentificationEntry(
        ) {
      // Delegates to the entry provider on each call. That provider is not wrapped here, so
      // whether repeated calls return the same Entry depends on
      // ClientIdentificationComponentFactory.
      return clientIdentificationEntryProvider.get();
    }
  }
}
