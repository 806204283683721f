/*
 * Builds the concrete graph behind AppComponent. The static entry returns a factory whose create
 * checks its four arguments for null and constructs the component, and the constructor wires every
 * provider once in initialize, each from providers assigned earlier in that method. The user
 * repository, device settings, user settings and offline access are wrapped in DoubleCheck, so
 * everything in one component that depends on them shares a single instance. The one exposed
 * product, the view model factory, comes from the presenter builder at the end of that chain.
 */
package app.di.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import feature.FeatureComponentDependencies;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.factory2.LocationFactory;
import app.factory2.MedicationSettingsLoader;
import app.factory2.SaveMedicationAdministrationsUseCase;
import app.factory2.VisitFactory;
import app.http.RequestContext;
import app.velnenex.EditRalsaVanViewModel;
import app.velnenex.PresenterBuilder;
import app.velnenex.ViewModelFactoryProvider;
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
import analytics.AnalyticsEventTracker;
import velraren.MedicationSettingsLocalDataSource;
import device.OfflineAccess;
import logging2.Logger;
import medication.ui.CompletedAdminUiData;

public final class ComponentFactories {

    /**
     * Each call returns a new factory; the factory has no fields, so separate create calls build
     * fully independent components.
     */
    public static AppComponent.AppComponentFactory createComponentFactory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements AppComponent.AppComponentFactory {
        @Override
        public AppComponent create(Context context, ACClient client, CompletedAdminUiData adminUiData, FeatureComponentDependencies dependencies) {
            // Nulls are rejected here, before any provider exists, so a bad argument fails at
            // creation instead of deep inside a later get.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(adminUiData);
            Preconditions.checkNotNull(dependencies);
            // A new AppModule goes with each component, and the four arguments are reordered to
            // match the private constructor.
            return new ComponentImpl(new AppModule(), dependencies, context, client, adminUiData);
        }
    }

    /**
     * Holds one provider per dependency; all are assigned once in initialize and only read
     * afterwards.
     */
    private static final class ComponentImpl implements AppComponent {
        private final ComponentImpl self;
        /**
         * Kept as a plain object rather than a Provider; its only use is as the input to the view
         * model factory provider.
         */
        private PresenterBuilder presenterBuilder;
        private Provider<ACClient> clientProvider;
        private Provider<RequestContext> requestContextProvider;
        private Provider<AuthConfig> authConfigProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;
        private Provider<SaveMedicationAdministrationsUseCase> saveMedicationAdministrationsUseCaseProvider;
        private Provider<EditRalsaVanViewModel.ViewModelFactory> subcomponentFactoryProvider;
        private Provider<CompletedAdminUiData> adminUiDataProvider;
        private Provider<Logger> loggerProvider;
        private Provider<ACDbHelper> dbHelperProvider;
        private Provider<SettingRepository<ACUser>> userRepositoryProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<OfflineAccess> offlineAccessProvider;
        private Provider<RalsaVanDao> ralsaVanDaoProvider;
        private Provider<UserConfigRepository> userConfigRepositoryProvider;
        private Provider<MedicationSettingsLocalDataSource> medicationSettingsLocalDataSourceProvider;
        private Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider;
        private Provider<Context> contextProvider;

        private ComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependenciesParam, Context contextParam, ACClient clientParam, CompletedAdminUiData adminUiDataParam) {
            this.self = this;
            initialize(appModule, featureComponentDependenciesParam, contextParam, clientParam, adminUiDataParam);
        }

        private void initialize(final AppModule appModule, final FeatureComponentDependencies featureComponentDependenciesParam, final Context contextParam, final ACClient clientParam, final CompletedAdminUiData adminUiDataParam) {
            // The three caller-supplied values become constant providers first, because most
            // providers below take one of them.
            this.adminUiDataProvider = InstanceFactory.create(adminUiDataParam);
            this.clientProvider = InstanceFactory.create(clientParam);
            this.contextProvider = InstanceFactory.create(contextParam);
            // Not wrapped in DoubleCheck, as with the database helper, auth config, request
            // context and several others; any reuse of their objects depends on their own
            // factories.
            this.loggerProvider = StorageProvider.create(appModule);
            this.dbHelperProvider = DatabaseProvider.create(appModule, this.contextProvider);
            // DoubleCheck memoizes: the first get builds the repository and every later get in
            // this component returns that same instance.
            this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModule, dbHelperProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            // Needs userRepositoryProvider and deviceSettingsProvider, so both must be assigned above
            // this line.
            this.authConfigProvider = AuthConfigProvider.create(appModule, userRepositoryProvider, deviceSettingsProvider);
            // Shared through DoubleCheck, so offline access and the request context see the same
            // settings object.
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));
            this.offlineAccessProvider = DoubleCheck.provider(SyncProvider.create(appModule, this.contextProvider, this.userSettingsProvider));
            // Takes six earlier providers; keep it after offlineAccessProvider and
            // userSettingsProvider.
            this.requestContextProvider = ApiServiceProvider.create(appModule, this.contextProvider, this.loggerProvider, this.authConfigProvider, this.offlineAccessProvider, this.dbHelperProvider, this.userSettingsProvider);
            // Depends on the request context, so it must follow the line above.
            this.ralsaVanDaoProvider = ManagerProvider.create(appModule, this.contextProvider, this.requestContextProvider);
            // analyticsEventTrackerProvider feeds both saveMedicationAdministrationsUseCaseProvider and presenterBuilder, so it must come
            // before them.
            this.analyticsEventTrackerProvider = ConfigProvider.create(appModule);
            // Needs the DAO, analytics tracker and client provider, all assigned above.
            this.saveMedicationAdministrationsUseCaseProvider = VisitFactory.of(this.ralsaVanDaoProvider, this.analyticsEventTrackerProvider, this.clientProvider);
            this.userConfigRepositoryProvider = ReportProvider.create(appModule, this.requestContextProvider);
            this.medicationSettingsLocalDataSourceProvider = DaoProvider.create(appModule, this.dbHelperProvider);
            // Completes the chain from database helper to local settings data source to the
            // settings loader used by the presenter builder.
            this.medicationSettingsLoaderProvider = LocationFactory.of(this.medicationSettingsLocalDataSourceProvider);
            // Every one of its six inputs must already be assigned; a provider still null here
            // would be passed in as null.
            this.presenterBuilder = PresenterBuilder.create(this.adminUiDataProvider, this.clientProvider, this.saveMedicationAdministrationsUseCaseProvider, this.userConfigRepositoryProvider, this.medicationSettingsLoaderProvider, this.analyticsEventTrackerProvider);
            // Assigned last because it consumes the presenter builder; getSubcomponentFactory
            // reads only this field.
            this.subcomponentFactoryProvider = ViewModelFactoryProvider.provide(this.presenterBuilder);
        }

        @Override
        public EditRalsaVanViewModel.ViewModelFactory getSubcomponentFactory() {
            // Each call asks the provider again; it is not memoized by DoubleCheck here, so
            // whether the same factory comes back depends on ViewModelFactoryProvider.
            return this.subcomponentFactoryProvider.get();
        }
    }
}
