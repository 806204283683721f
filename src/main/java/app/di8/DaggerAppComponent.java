/*
 * Wires the app dependency graph by hand in Dagger's generated style: createFactory returns a
 * factory that checks its two inputs and builds one AppComponentImpl, whose constructor links each
 * provider once. The database helper feeds the user repository, the HTTP layer, the submission
 * repository and the upload DAO. The request context feeds three remote repositories, and five
 * repositories feed the view-model module. Providers wrapped in DoubleCheck build their object on
 * first use and reuse it; the others call their module method again on every get().
 */
package app.di8;

import android.content.Context;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.form.local.SubmissionRepository;
import app.form.remote.SubmissionListRequest;
import app.forms2.ACForm2Repository;
import app.http.RequestContext;
import app.outcome.FormsHubViewModel;
import app.outcome.ViewModelModule;
import app.outcome.ViewModelProviderBinder;
import app.user.config2.UserConfigRepository;
import device.OfflineAccess;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import logging2.Logger;
import feature.FeatureComponentDependencies;
import upload.db.UploadDao;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

public final class DaggerAppComponent {
  public static AppComponent.AppComponentFactory createFactory() {
    return new AppComponentFactoryImpl();
  }

  private static final class AppComponentFactoryImpl implements AppComponent.AppComponentFactory {
    @Override
    public AppComponent createComponent(Context appContext,
        FeatureComponentDependencies featureDependencies) {
      // Both arguments are checked before any provider is built, so a null context or null
      // dependencies fail here with a NullPointerException.
      Preconditions.checkNotNull(appContext);
      Preconditions.checkNotNull(featureDependencies);
      // A new ServiceModule is made per component, and every module-backed provider in this graph
      // shares that one instance.
      return new AppComponentImpl(new ServiceModule(), featureDependencies, appContext);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl self = this;

    private Provider<Logger> loggerProvider;

    private Provider<Context> context;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userRepositoryProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<ACForm2Repository> form2RepositoryProvider;

    private ViewModelModule viewModelModule;

    private Provider<FormsHubViewModel.ViewModelFactoryBuilder> viewModelFactoryBuilderProvider;

    private Provider<SubmissionListRequest> submissionListRequestProvider;

    private Provider<SubmissionRepository> submissionRepositoryProvider;

    private Provider<UploadDao> uploadDaoProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private AppComponentImpl(ServiceModule serviceModuleParam,
        FeatureComponentDependencies featureComponentDependenciesParam,
        Context appContextParam) {
      initialize(serviceModuleParam, featureComponentDependenciesParam, appContextParam);
    }

    private void initialize(final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies featureComponentDependenciesParam,
        final Context appContextParam) {
      // Order matters here. Each factory stores the provider references it is given when it is
      // created, so a provider must be assigned before any later line passes it on. Moving a line
      // earlier would hand a null provider to its consumers.
      this.context = InstanceFactory.create(appContextParam);
      this.loggerProvider = LoggerFactory.create(serviceModuleParam);
      // This provider is not wrapped in DoubleCheck, so every get() on it calls provideDbHelper
      // again. The user repository, HTTP client, submission repository and upload DAO factories
      // each pull from it.
      this.dbHelperProvider = DatabaseFactory.create(serviceModuleParam, context);
      // DoubleCheck makes the user repository one per component: it is built on the first get(),
      // and the same instance is returned afterwards.
      this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, dbHelperProvider));
      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(context));
      // The auth config is unscoped and is rebuilt on each get(), though it always receives the
      // same cached user repository and device settings.
      this.authConfigProvider = SessionManagerFactory.create(serviceModuleParam, userRepositoryProvider, deviceSettingsProvider);
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(context));
      this.offlineAccessProvider = DoubleCheck.provider(SettingsStoreFactory.create(serviceModuleParam, context, userSettingsProvider));
      // Unscoped: each get() builds a new RequestContext from its six inputs, and the three
      // repositories below pull one whenever their own providers are asked.
      this.requestContextProvider = HttpClientFactory.create(serviceModuleParam, context, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
      this.form2RepositoryProvider = SyncServiceFactory.create(serviceModuleParam, requestContextProvider);
      this.submissionListRequestProvider = UploadServiceFactory.create(serviceModuleParam, requestContextProvider);
      this.submissionRepositoryProvider = SessionCacheFactory.create(serviceModuleParam, dbHelperProvider);
      this.uploadDaoProvider = ApiServiceFactory.create(serviceModuleParam, dbHelperProvider);
      this.userConfigRepositoryProvider = ReportServiceFactory.create(serviceModuleParam, requestContextProvider);
      this.viewModelModule = ViewModelModule.create(form2RepositoryProvider, submissionListRequestProvider, submissionRepositoryProvider, uploadDaoProvider, userConfigRepositoryProvider);
      this.viewModelFactoryBuilderProvider = ViewModelProviderBinder.bind(viewModelModule);
    }

    @Override
    public FormsHubViewModel.ViewModelFactoryBuilder getFactory() {
      // Each call goes through the binder's provider, and it is the binder that decides whether
      // the builder is shared or new.
      return viewModelFactoryBuilderProvider.get();
    }
  }
}
