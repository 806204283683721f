package app.visit.di;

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

import app.modules.AppModule;
import app.modules.ApiServiceProvider;
import app.modules.ConfigProvider;
import app.modules.DatabaseProvider;
import app.modules.DaoProvider;
import app.modules.ManagerProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;

import app.factory2.DefaultFactory;
import app.factory2.GetMARUseCase;
import app.factory2.LocationFactory;
import app.factory2.MedicationSettingsLoader;
import app.factory2.ScheduleFactory;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.medication.admin.RalsaVanDao;
import app.user.config2.UserConfigRepository;
import app.clients.ClientViewModelFactory;
import app.clients.ClientViewModelFactoryProvider;
import app.clients.MARViewModel;
import velraren.MedicationSettingsLocalDataSource;
import analytics.AnalyticsEventTracker;
import device.OfflineAccess;
import logging2.Logger;
import app.db.SettingRepository;

/**
 * Builds the per-client dependency graph. Callers get it only through createFactory().
 */
public final class SessionComponents
{
    public static SessionComponent.SessionComponentFactory createFactory()
    {
        return new SessionComponentFactoryImpl();
    }

    private static final class SessionComponentFactoryImpl implements SessionComponent.SessionComponentFactory
    {
        /**
         * Each call builds a new component with its own new AppModule, so modules are not shared
         * between components.
         */
        @Override
        public SessionComponent create(Context context, ACClient client, FeatureComponentDependencies dependencies)
        {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(dependencies);
            return new SessionComponentImpl(new AppModule(), dependencies, context, client);
        }
    }

    private static final class SessionComponentImpl implements SessionComponent
    {
        private Provider<Context> contextProvider;

        private Provider<Logger> logger;

        private Provider<SettingRepository<ACUser>> session3;

        private Provider<ACDbHelper> sessionStore;

        private Provider<ACDeviceSettings> provide;

        private Provider<AuthConfig> ACDeviceSettings2;

        private Provider<ACUserSettings> offlineQueueManager;

        private Provider<OfflineAccess> configProvider;

        private Provider<RequestContext> client;

        private Provider<RalsaVanDao> component;

        private Provider<UserConfigRepository> clock;

        private Provider<ACClient> clientProvider;

        private Provider<GetMARUseCase> referralManager;

        private Provider<MedicationSettingsLocalDataSource> componentProvider;

        private Provider<MedicationSettingsLoader> referralCoordinator;

        private Provider<AnalyticsEventTracker> componentPresenter;

        private ClientViewModelFactory createVisitPresenter;

        private Provider<MARViewModel.Factory> visitPresenter;

        private final SessionComponentImpl session2 = this;

        private SessionComponentImpl(AppModule baseModule, FeatureComponentDependencies userModule, Context context, ACClient client)
        {
            initialize(baseModule, userModule, context, client);
        }

        /**
         * Order matters. Each provider is built from providers assigned above it, so moving a line
         * up can pass a null field into a create call.
         */
        private void initialize(AppModule baseModule, FeatureComponentDependencies userModule, Context context, ACClient client)

        {
            this.contextProvider = InstanceFactory.create(context);

            this.logger = StorageProvider.create(baseModule);

            // sessionStore is assigned inside this call, before UserRepositoryProvider reads it.
            // The same provider is reused later by ApiServiceProvider and DaoProvider.
            this.session3 = DoubleCheck.provider(UserRepositoryProvider.create(baseModule, this.sessionStore = DatabaseProvider.create(baseModule, this.contextProvider)));

            this.provide = DoubleCheck.provider(ACDeviceSettings_Factory.create(this.contextProvider));

            this.ACDeviceSettings2 = AuthConfigProvider.create(baseModule, this.session3, this.provide);

            this.offlineQueueManager = DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));

            this.configProvider = DoubleCheck.provider(SyncProvider.create(baseModule, this.contextProvider, this.offlineQueueManager));

            // The request context depends on the logger, auth config, sync provider, session store
            // and user settings. The manager and report providers below are built from it.
            this.client = ApiServiceProvider.create(baseModule, this.contextProvider, this.logger, this.ACDeviceSettings2, this.configProvider, this.sessionStore,
                    this.offlineQueueManager);

            this.component = ManagerProvider.create(baseModule, this.contextProvider, this.client);

            this.clock = ReportProvider.create(baseModule, this.client);

            // The client passed to the factory becomes a provider here. It is used by both
            // ScheduleFactory and ClientViewModelFactory.
            this.clientProvider = InstanceFactory.create(client);

            // referralManager is tied to this component's single client, so a different client
            // needs a new component.
            this.referralManager = ScheduleFactory.of(this.component, this.clock, this.clientProvider);

            this.componentProvider = DaoProvider.create(baseModule, this.sessionStore);

            this.referralCoordinator = LocationFactory.of(this.componentProvider);

            this.componentPresenter = ConfigProvider.create(baseModule);

            // This is a plain factory, not a Provider. The next line wraps it so that
            // getSessionPresenter reads through a provider.
            this.createVisitPresenter = ClientViewModelFactory.create(this.referralManager, this.referralCoordinator, DefaultFactory.getInstance(), this.clientProvider,
                    this.componentPresenter);

            this.visitPresenter = ClientViewModelFactoryProvider.provider(this.createVisitPresenter);
        }

        @Override
        public MARViewModel.Factory getSessionPresenter()
        {
            // visitPresenter is assigned in the constructor, so this is usable on any constructed
            // component.
            return visitPresenter.get();
        }
    }
}
