/*
 * Builds RalsaVanViewModel components. factory() returns a FactoryImpl whose create() null-checks
 * its three arguments and builds a ComponentImpl from a new AppModule and the context.
 * ComponentImpl.initialize() wires the whole provider graph once, ending in a provider of
 * MedicationDetailsViewModelFactory that factory() reads from. Providers wrapped in DoubleCheck
 * hand out one instance per component; the others get no caching here.
 */
package sb;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import adapter.MedicationManager;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.employee.api.EmployeeNameSource;
import app.error.AuthConfig;
import app.factory2.AddressFactory;
import app.factory2.ClientFactory;
import app.factory2.LocationFactory;
import app.factory2.ReportFactory;
import app.factory2.ServiceDataFactory;
import app.http.RequestContext;
import app.medication.admin.RalsaVanDao;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.ClockProvider;
import app.modules.DaoProvider;
import app.modules.DatabaseProvider;
import app.modules.FormProvider;
import app.modules.LoggerProvider;
import app.modules.ManagerProvider;
import app.modules.NotificationProvider;
import app.modules.PreferencesProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.ServiceProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.TrackerProvider;
import app.modules.UserRepositoryProvider;
import app.session.di.SessionStoreProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import device.OfflineAccess;
import feature.FeatureComponentDependencies;
import logging2.Logger;
import medicationdetails.FormFactory;
import medicationdetails.FormFactoryProvider;
import medicationdetails.MedicationDetailsViewModel;

/**
 * Builds RalsaVanViewModel components by hand, wiring each provider once per created component.
 */
public final class RalsaVanViewModelFactories {

    /**
     * Each call returns a new FactoryImpl, which holds no state.
     */
    public static RalsaVanViewModel.Factory factory() {
        return new FactoryImpl();
    }

    private static final class FactoryImpl implements RalsaVanViewModel.Factory {
        @Override
        public RalsaVanViewModel create(Context context, Medication medication, FeatureComponentDependencies dependencies) {
            // Preconditions.checkNotNull throws NullPointerException for a null argument, so
            // create() fails before any provider is built.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(medication);
            Preconditions.checkNotNull(dependencies);
            // Each component gets its own AppModule instance, and initialize() wires the providers
            // from it.
            return new ComponentImpl(new AppModule(), context);
        }
    }

    private static final class ComponentImpl implements RalsaVanViewModel {
        /**
         * Assigned once in initialize(). factory() calls get() on it each time it is called.
         */
        private Provider<MedicationDetailsViewModel.MedicationDetailsViewModelFactory> factoryProvider;

        private ComponentImpl(AppModule appModule, Context context) {
            initialize(appModule, context);
        }

        /**
         * Order matters: each create call receives the provider fields assigned above it.
         */
        private void initialize(final AppModule appModule, final Context context) {
            // Wraps the given context, so every provider below that takes contextProvider receives
            // this same object.
            Provider<Context> contextProvider = InstanceFactory.create(context);
            Provider<Logger> loggerProvider = StorageProvider.create(appModule);
            Provider<ACDbHelper> databaseProvider = DatabaseProvider.create(appModule, contextProvider);
            // DoubleCheck keeps the first value, so everything in this component that uses
            // userProvider shares one repository. The same applies to the device settings, user
            // settings and offline access providers below.
            Provider<SettingRepository<ACUser>> userProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModule, databaseProvider));
            Provider<ACDeviceSettings> deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            // Not wrapped in DoubleCheck, so no caching is added here for AuthConfig or the other
            // plain providers.
            Provider<AuthConfig> authConfigProvider = AuthConfigProvider.create(appModule, userProvider, deviceSettingsProvider);
            Provider<ACUserSettings> userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            Provider<OfflineAccess> offlineAccessProvider = DoubleCheck.provider(SyncProvider.create(appModule, contextProvider, userSettingsProvider));
            // The request context depends on the logger, auth config, offline access, database and
            // user settings providers, so all of them must be built before this line. The employee
            // name source, dao and medication manager providers below depend on it in turn.
            Provider<RequestContext> requestContextProvider = ApiServiceProvider.create(appModule, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, databaseProvider, userSettingsProvider);
            Provider<EmployeeNameSource> employeeNameSourceProvider = ServiceProvider.create(appModule, contextProvider, requestContextProvider);
            Provider<RalsaVanDao> ralsaVanDaoProvider = ManagerProvider.create(appModule, contextProvider, requestContextProvider);
            Provider<MedicationManager> medicationManagerProvider = FormProvider.create(appModule, requestContextProvider);
            // FormFactory receives twelve providers or factories. medicationManagerProvider feeds
            // three of them (client, report and address), and requestContextProvider reaches it
            // through several of the others.
            FormFactory formFactory = FormFactory.create(
                    NotificationProvider.create(appModule, contextProvider),
                    LoggerProvider.create(appModule, contextProvider),
                    TrackerProvider.create(appModule),
                    ClockProvider.create(appModule),
                    PreferencesProvider.create(appModule),
                    LocationFactory.of(DaoProvider.create(appModule, databaseProvider)),
                    ServiceDataFactory.of(employeeNameSourceProvider),
                    ReportProvider.create(appModule, requestContextProvider),
                    SessionStoreProvider.create(ralsaVanDaoProvider),
                    ClientFactory.of(medicationManagerProvider),
                    ReportFactory.of(medicationManagerProvider),
                    AddressFactory.of(medicationManagerProvider));
            // Assigned last, once every dependency of formFactory exists.
            this.factoryProvider = FormFactoryProvider.provideFactory(formFactory);
        }

        @Override
        public MedicationDetailsViewModel.MedicationDetailsViewModelFactory factory() {
            return factoryProvider.get();
        }
    }
}
