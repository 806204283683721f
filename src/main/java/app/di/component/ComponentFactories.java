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
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(adminUiData);
            Preconditions.checkNotNull(dependencies);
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
        private Provider<ACClient> clientProvider;
        private Provider<RequestContext> dataSourceProvider;
        private Provider<AuthConfig> settingsRepositoryProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<AnalyticsEventTracker> queueProvider;
        private Provider<SaveMedicationAdministrationsUseCase> repositoryProvider;
        private Provider<EditRalsaVanViewModel.ViewModelFactory> subcomponentFactoryProvider;
        private Provider<CompletedAdminUiData> sessionProvider;
        private Provider<Logger> apiProvider;
        private Provider<ACDbHelper> databaseProvider;
        private Provider<SettingRepository<ACUser>> userCacheProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<OfflineAccess> syncManagerProvider;
        private Provider<RalsaVanDao> serviceProvider;
        private Provider<UserConfigRepository> eventBusProvider;
        private Provider<MedicationSettingsLocalDataSource> cacheProvider;
        private Provider<MedicationSettingsLoader> configProvider;
        private Provider<Context> contextProvider;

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
            this.sessionProvider = InstanceFactory.create(sessionParam);
            this.clientProvider = InstanceFactory.create(clientParam);
            this.contextProvider = InstanceFactory.create(contextParam);
            this.apiProvider = StorageProvider.create(appModule);
            this.databaseProvider = DatabaseProvider.create(appModule, this.contextProvider);
            this.userCacheProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModule, databaseProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            // Needs userCacheProvider and deviceSettingsProvider, so both must be assigned above
            // this line.
            this.settingsRepositoryProvider = AuthConfigProvider.create(appModule, userCacheProvider, deviceSettingsProvider);
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));
            this.syncManagerProvider = DoubleCheck.provider(SyncProvider.create(appModule, this.contextProvider, this.userSettingsProvider));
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
