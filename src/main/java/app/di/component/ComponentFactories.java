package app.di.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import ht.c_2;
import ht.e_2;
import ht.g_2;
import ht.h_2;

import common.FeatureComponentDependencies;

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
import app.modules.RepositoryProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import app.user.config2.UserConfigRepository;
import analytics.AnalyticsEventTracker;
import velraren.MedicationSettingsLocalDataSource;
import device.OfflineAccess;
import logging2.Logger;
import medication.ui.CompletedAdminUiData;

/**
 * Builds components by hand, wiring each provider once per created component.
 */
public final class ComponentFactories {

    public static AppComponent.AppComponentFactory createComponentFactory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements AppComponent.AppComponentFactory {
        @Override
        public AppComponent create(Context context, ACClient client, CompletedAdminUiData adminUiData, FeatureComponentDependencies dependencies) {
            g_2.b(context);
            g_2.b(client);
            g_2.b(adminUiData);
            g_2.b(dependencies);
            // A new AppModule per component, so objects it provides are not shared between
            // components.
            return new ComponentImpl(new AppModule(), dependencies, context, client, adminUiData);
        }
    }

    /**
     * Holds one provider graph; fields are filled once by initialize and then only read.
     */
    private static final class ComponentImpl implements AppComponent {
        private final ComponentImpl self;
        private PresenterBuilder presenterBuilder;
        private h_2<ACClient> clientProvider;
        private h_2<RequestContext> dataSourceProvider;
        private h_2<AuthConfig> settingsRepositoryProvider;
        private h_2<ACUserSettings> userSettingsProvider;
        private h_2<AnalyticsEventTracker> queueProvider;
        private h_2<SaveMedicationAdministrationsUseCase> repositoryProvider;
        private h_2<EditRalsaVanViewModel.ViewModelFactory> subcomponentFactoryProvider;
        private h_2<CompletedAdminUiData> sessionProvider;
        private h_2<Logger> apiProvider;
        private h_2<ACDbHelper> databaseProvider;
        private h_2<SettingRepository<ACUser>> userCacheProvider;
        private h_2<ACDeviceSettings> deviceSettingsProvider;
        private h_2<OfflineAccess> syncManagerProvider;
        private h_2<RalsaVanDao> serviceProvider;
        private h_2<UserConfigRepository> eventBusProvider;
        private h_2<MedicationSettingsLocalDataSource> cacheProvider;
        private h_2<MedicationSettingsLoader> configProvider;
        private h_2<Context> contextProvider;

        private ComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependenciesParam, Context contextParam, ACClient clientParam, CompletedAdminUiData sessionParam) {
            this.self = this;
            // Runs from the constructor, so every provider is set before getSubcomponentFactory
            // can be called.
            initialize(appModule, featureComponentDependenciesParam, contextParam, clientParam, sessionParam);
        }

        /**
         * Order matters: each provider field is passed by value, so a field read before it is
         * assigned hands null into the graph.
         */
        private void initialize(final AppModule appModule, final FeatureComponentDependencies featureComponentDependenciesParam, final Context contextParam, final ACClient clientParam, final CompletedAdminUiData sessionParam) {
            this.sessionProvider = e_2.a(sessionParam);
            this.clientProvider = e_2.a(clientParam);
            this.contextProvider = e_2.a(contextParam);
            this.apiProvider = StorageProvider.create(appModule);
            this.databaseProvider = DatabaseProvider.create(appModule, this.contextProvider);
            this.userCacheProvider = c_2.a(UserRepositoryProvider.create(appModule, databaseProvider));
            this.deviceSettingsProvider = c_2.a(ACDeviceSettings_Factory.create(contextProvider));
            // Needs userCacheProvider and deviceSettingsProvider, so both must be assigned above
            // this line.
            this.settingsRepositoryProvider = RepositoryProvider.create(appModule, userCacheProvider, deviceSettingsProvider);
            this.userSettingsProvider = c_2.a(ACUserSettings_Factory.create(this.contextProvider));
            this.syncManagerProvider = c_2.a(SyncProvider.create(appModule, this.contextProvider, this.userSettingsProvider));
            // Takes six earlier providers; keep it after syncManagerProvider and
            // userSettingsProvider.
            this.dataSourceProvider = ApiServiceProvider.create(appModule, this.contextProvider, this.apiProvider, this.settingsRepositoryProvider, this.syncManagerProvider, this.databaseProvider, this.userSettingsProvider);
            this.serviceProvider = ManagerProvider.create(appModule, this.contextProvider, this.dataSourceProvider);
            // queueProvider feeds both repositoryProvider and presenterBuilder, so it must come
            // before them.
            this.queueProvider = ConfigProvider.create(appModule);
            this.repositoryProvider = VisitFactory.of(this.serviceProvider, this.queueProvider, this.clientProvider);
            this.eventBusProvider = ReportProvider.create(appModule, this.dataSourceProvider);
            this.cacheProvider = DaoProvider.create(appModule, this.databaseProvider);
            this.configProvider = LocationFactory.of(this.cacheProvider);
            // All six providers passed here must already be assigned.
            this.presenterBuilder = PresenterBuilder.create(this.sessionProvider, this.clientProvider, this.repositoryProvider, this.eventBusProvider, this.configProvider, this.queueProvider);
            // Last step, because it depends on presenterBuilder.
            this.subcomponentFactoryProvider = ViewModelFactoryProvider.provide(this.presenterBuilder);
        }

        @Override
        public EditRalsaVanViewModel.ViewModelFactory getSubcomponentFactory() {
            // Asks the provider on each call; whether the same factory comes back depends on that
            // provider.
            return this.subcomponentFactoryProvider.get();
        }
    }
}
