/*
 * Dagger component implementation behind ServiceComponent. create() returns a factory that checks
 * its arguments and builds a ServiceComponentImpl with a new AppModule. initialize wires the
 * provider graph once: from the bound Context and the second Integer, through storage, user and
 * device settings, auth config and offline access, to a RequestContext, then a
 * UserConfigRepository, and finally the ClientMenuViewModel.Factory. Links wrapped in DoubleCheck
 * keep one instance per component; the others call their module method on every request.
 */
package app.di.activity;

import android.content.Context;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.di.viewmodel.ClientMenuViewModel;
import app.di.viewmodel.WorkloadViewModelFactoryProvider;
import app.di.viewmodel.WorkloadViewModelProviderFactory;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import device.OfflineAccess;
import logging2.Logger;
import feature.FeatureComponentDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceComponents {
    public static ServiceComponent.Factory create() {
        return new FactoryImpl();
    }

    private static final class FactoryImpl implements ServiceComponent.Factory {
        @Override
        public ServiceComponent create(Context contextParam, Integer integerParam, Integer integerParam1, FeatureComponentDependencies featureComponentDependenciesParam) {
            // Context and dependencies must be non-null; neither Integer argument is checked.
            Preconditions.checkNotNull(contextParam);
            Preconditions.checkNotNull(featureComponentDependenciesParam);
            return new ServiceComponentImpl(new AppModule(), featureComponentDependenciesParam, contextParam, integerParam, integerParam1);
        }
    }

    private static final class ServiceComponentImpl implements ServiceComponent {
        private Provider<Context> contextProvider;
        private Provider<Logger> loggerProvider;
        private Provider<ACDbHelper> dbProvider;
        private Provider<SettingRepository<ACUser>> settingRepositoryProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<AuthConfig> authConfigProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<OfflineAccess> offlineAccessProvider;
        private Provider<RequestContext> apiClientProvider;
        private Provider<UserConfigRepository> userConfigRepositoryProvider;
        private WorkloadViewModelProviderFactory workloadViewModelProviderFactory;
        private Provider<ClientMenuViewModel.Factory> viewModelFactoryProvider;
        private final ServiceComponentImpl component = this;
        private Provider<Integer> idProvider;

        private ServiceComponentImpl(AppModule module, FeatureComponentDependencies dependencies, Context context, Integer integer, Integer integer2) {
            initialize(module, dependencies, context, integer, integer2);
        }
        private void initialize(AppModule module, FeatureComponentDependencies dependencies, Context context, Integer integer, Integer integer2) {
            // createNullable accepts a null second Integer. InstanceFactory.create, used for the
            // context, rejects null.
            this.idProvider = InstanceFactory.createNullable(integer2);
            this.contextProvider = InstanceFactory.create(context);

            // Assignments follow dependency order. Each create call captures the provider fields
            // as they stand at that moment, so moving a line above the providers it takes would
            // pass null into that factory.
            this.loggerProvider = ConfigProvider.create(module);
            // dbProvider is not scoped, so each get() calls provideDbHelper again. The DoubleCheck
            // on the next line keeps the setting repository after the first call, together with
            // the helper it was built from.
            this.dbProvider = StorageProvider.create(module, contextProvider);
            this.settingRepositoryProvider = DoubleCheck.provider(UserSessionProvider.create(module, dbProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));

            // authConfigProvider is unscoped and builds a new AuthConfig per request, but always
            // from the same cached repository and device settings.
            this.authConfigProvider = DeviceInfoProvider.create(module, settingRepositoryProvider, deviceSettingsProvider);
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            this.offlineAccessProvider = DoubleCheck.provider(SettingsProvider.create(module, contextProvider, userSettingsProvider));
            // apiClientProvider is unscoped, so every UserConfigRepository request below reaches
            // provideApiService anew.
            this.apiClientProvider = ApiClientProvider.create(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbProvider, userSettingsProvider);
            this.userConfigRepositoryProvider = RepositoryProvider.create(module, apiClientProvider);
            // The idProvider that carries the second Integer reaches the view-model factory here.
            this.workloadViewModelProviderFactory = WorkloadViewModelProviderFactory.create(idProvider, userConfigRepositoryProvider);
            this.viewModelFactoryProvider = WorkloadViewModelFactoryProvider.create(workloadViewModelProviderFactory);
        }

        @Override
        public ClientMenuViewModel.Factory viewModelFactory() {
            // Returns whatever the view-model factory provider yields on each call; this method
            // does not cache it.
            return viewModelFactoryProvider.get();
        }
    }
}
