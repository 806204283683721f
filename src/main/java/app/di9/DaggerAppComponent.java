/*
 * Builds the dependency graph in the shape Dagger generates. factory() returns a Factory whose
 * create null-checks its inputs and builds an AppComponentImpl, which chains this package's
 * provider classes so each one pulls its inputs from providers built before it. Data flows from
 * the Context through the database helper, user repository and settings into the auth config,
 * offline access and request context. From there it reaches the clinical adapter and finally the
 * view model factory returned by getViewModelFactory. One new FeatureComponentFactory is created
 * per component and shared by every provider in it.
 */
package app.di9;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import adapter.ClinicalAdapter;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import feature.FeatureComponentDependencies;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import device.OfflineAccess;
import logging2.Logger;
import medicalhistory.MedicalHistoryViewModel;
import medicalhistory.MedicalHistoryViewModelAssistedFactory;
import medicalhistory.MedicalHistoryViewModelFactory;

public final class DaggerAppComponent {

  public static AppComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Context appComponentContextParam,
        FeatureComponentDependencies dependencies) {
      // Both arguments must be non-null; checkNotNull throws NullPointerException here, before any
      // provider is built.
      Preconditions.checkNotNull(appComponentContextParam);
      Preconditions.checkNotNull(dependencies);
      return new AppComponentImpl(new FeatureComponentFactory(), dependencies, appComponentContextParam);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl self = this;

    private Provider<Context> contextProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userDaoProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<ClinicalAdapter<ACMedicalHistoryDocument>> clinicalAdapterProvider;

    private MedicalHistoryViewModelFactory medicalHistoryViewModelFactory;

    private Provider<MedicalHistoryViewModel.MedicalHistoryViewModelFactory> viewModelFactoryProvider;

    private AppComponentImpl(FeatureComponentFactory module, FeatureComponentDependencies dependencies,
        Context appComponentContextParam) {

      initialize(module, dependencies, appComponentContextParam);
    }

    /**
     * The assignment order matters. Each create call stores the provider reference it receives at
     * that moment, so a field read before its own assignment would be captured as null and fail
     * only when get is first called.
     */
    private void initialize(final FeatureComponentFactory module,
        final FeatureComponentDependencies dependencies, final Context appComponentContextParam) {

      this.contextProvider = InstanceFactory.create(appComponentContextParam);

      this.loggerProvider = AppLoggerProvider.create(module);

      this.dbHelperProvider = ApiClientProvider.create(module, contextProvider);

      // DoubleCheck caches the first value it produces. The user repository, device settings, user
      // settings and offline access are therefore single instances per component, while the
      // unwrapped providers call their factory method again on every get.
      this.userDaoProvider = DoubleCheck.provider(UserDaoProvider.create(module, dbHelperProvider));

      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));

      this.authConfigProvider = SyncServiceProvider.create(module, userDaoProvider, deviceSettingsProvider);

      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));

      this.offlineAccessProvider = DoubleCheck.provider(SessionProvider.create(module, contextProvider, userSettingsProvider));

      // Every get on this provider rebuilds the request context and pulls a fresh logger, database
      // helper and auth config. Offline access and user settings come from their cached instances.
      this.requestContextProvider = RequestContextProvider.create(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);

      this.clinicalAdapterProvider = MedicalHistoryProvider.create(module, requestContextProvider, contextProvider);

      this.medicalHistoryViewModelFactory = MedicalHistoryViewModelFactory.create(clinicalAdapterProvider);

      this.viewModelFactoryProvider = MedicalHistoryViewModelAssistedFactory.create(medicalHistoryViewModelFactory);
    }

    @Override
    public MedicalHistoryViewModel.MedicalHistoryViewModelFactory getViewModelFactory() {
      return viewModelFactoryProvider.get();
    }
  }
}
