/*
 * Builds the object graph behind SessionComponent by wiring Dagger providers by hand.
 * createFactory returns a factory whose create null-checks its three arguments and constructs
 * SessionComponentImpl. initialize then assigns every provider field in dependency order: context
 * and database first, then user repository, settings and auth config, then the request context and
 * the DAOs and repositories built on it, then the client-bound MAR use case, and last the view
 * model factory that getSessionPresenter reads. Providers wrapped in DoubleCheck.provider compute
 * their value once per component and reuse it; the others call their underlying factory on every
 * get.
 */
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

public final class SessionComponents
{
    /**
     * Each call returns a new factory, and each create on it builds an independent component whose
     * DoubleCheck-cached values are not shared with other components.
     */
    public static SessionComponent.SessionComponentFactory createFactory()
    {
        return new SessionComponentFactoryImpl();
    }

    private static final class SessionComponentFactoryImpl implements SessionComponent.SessionComponentFactory
    {
        @Override
        public SessionComponent create(Context context, ACClient client, FeatureComponentDependencies dependencies)
        {
            // A null argument makes Preconditions.checkNotNull throw here, before any provider is
            // built.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(dependencies);
            // Each component gets its own new AppModule instance.
            return new SessionComponentImpl(new AppModule(), dependencies, context, client);
        }
    }

    private static final class SessionComponentImpl implements SessionComponent
    {
        private Provider<Context> contextProvider;

        private Provider<Logger> loggerProvider;

        private Provider<SettingRepository<ACUser>> userRepositoryProvider;

        private Provider<ACDbHelper> dbHelperProvider;

        private Provider<ACDeviceSettings> deviceSettingsProvider;

        private Provider<AuthConfig> authConfigProvider;

        private Provider<ACUserSettings> userSettingsProvider;

        private Provider<OfflineAccess> offlineAccessProvider;

        private Provider<RequestContext> requestContextProvider;

        private Provider<RalsaVanDao> ralsaVanDaoProvider;

        private Provider<UserConfigRepository> userConfigRepositoryProvider;

        private Provider<ACClient> clientProvider;

        private Provider<GetMARUseCase> getMARUseCaseProvider;

        private Provider<MedicationSettingsLocalDataSource> medicationSettingsLocalDataSourceProvider;

        private Provider<MedicationSettingsLoader> medicationSettingsLoaderProvider;

        private Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

        private ClientViewModelFactory clientViewModelFactory;

        private Provider<MARViewModel.Factory> marViewModelFactoryProvider;

        private final SessionComponentImpl sessionComponentImpl = this;

        private SessionComponentImpl(AppModule baseModule, FeatureComponentDependencies userModule, Context context, ACClient client)
        {
            initialize(baseModule, userModule, context, client);
        }

        /**
         * The order of assignments matters. Each call receives the current value of the fields
         * passed to it, so a provider field read before it is assigned would be captured as null.
         */
        private void initialize(AppModule baseModule, FeatureComponentDependencies userModule, Context context, ACClient client)

        {
            // InstanceFactory wraps the given object, so this provider returns that same context
            // on every get.
            this.contextProvider = InstanceFactory.create(context);

            this.loggerProvider = StorageProvider.create(baseModule);

            // dbHelperProvider is assigned inside this call, before UserRepositoryProvider reads it.
            // The same provider is reused later by ApiServiceProvider and DaoProvider.
            this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryProvider.create(baseModule, this.dbHelperProvider = DatabaseProvider.create(baseModule, this.contextProvider)));

            // DoubleCheck keeps one ACDeviceSettings per component, which authConfigProvider then
            // reuses.
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(this.contextProvider));

            // Not wrapped in DoubleCheck, so each get asks AuthConfigProvider again, though its
            // user repository and device settings inputs stay cached.
            this.authConfigProvider = AuthConfigProvider.create(baseModule, this.userRepositoryProvider, this.deviceSettingsProvider);

            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));

            this.offlineAccessProvider = DoubleCheck.provider(SyncProvider.create(baseModule, this.contextProvider, this.userSettingsProvider));

            // The request context combines logger, auth config, offline access, database helper
            // and user settings. ralsaVanDaoProvider and userConfigRepositoryProvider are both
            // built on it.
            this.requestContextProvider = ApiServiceProvider.create(baseModule, this.contextProvider, this.loggerProvider, this.authConfigProvider, this.offlineAccessProvider, this.dbHelperProvider,
                    this.userSettingsProvider);

            this.ralsaVanDaoProvider = ManagerProvider.create(baseModule, this.contextProvider, this.requestContextProvider);

            this.userConfigRepositoryProvider = ReportProvider.create(baseModule, this.requestContextProvider);

            // The same clientProvider feeds both the MAR use case and the view model factory, so
            // both see the single ACClient passed to create.
            this.clientProvider = InstanceFactory.create(client);

            // getMARUseCaseProvider is tied to this component's single client, so a different client
            // needs a new component.
            this.getMARUseCaseProvider = ScheduleFactory.of(this.ralsaVanDaoProvider, this.userConfigRepositoryProvider, this.clientProvider);

            // Reuses the database helper provider that was assigned during the user repository
            // step.
            this.medicationSettingsLocalDataSourceProvider = DaoProvider.create(baseModule, this.dbHelperProvider);

            this.medicationSettingsLoaderProvider = LocationFactory.of(this.medicationSettingsLocalDataSourceProvider);

            this.analyticsEventTrackerProvider = ConfigProvider.create(baseModule);

            // Held as a plain object rather than a Provider. It is built once here and wrapped in
            // the next step so that getSessionPresenter can obtain a MARViewModel.Factory.
            this.clientViewModelFactory = ClientViewModelFactory.create(this.getMARUseCaseProvider, this.medicationSettingsLoaderProvider, DefaultFactory.getInstance(), this.clientProvider,
                    this.analyticsEventTrackerProvider);

            this.marViewModelFactoryProvider = ClientViewModelFactoryProvider.provider(this.clientViewModelFactory);
        }

        @Override
        public MARViewModel.Factory getSessionPresenter()
        {
            // marViewModelFactoryProvider is assigned in the constructor, so this is usable on any constructed
            // component.
            return marViewModelFactoryProvider.get();
        }
    }
}
