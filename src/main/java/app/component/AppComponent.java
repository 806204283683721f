/*
 * Hand-wired dependency graph whose end product is a RalsaVanDetailsViewModel.Factory. The builder
 * null-checks its inputs and constructs an AppComponentImpl with a new AppModule. Its constructor
 * then links providers in a chain: context, database, user settings repository, device settings,
 * auth config, offline access, request context, employee name lookup, and finally the view-model
 * factory. Providers wrapped in DoubleCheck keep their first result for the lifetime of the
 * component. getViewModelFactory is the only output and reads the last provider in the chain.
 */
package app.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.employee.api.EmployeeNameSource;
import app.error.AuthConfig;
import app.factory2.EmployeeNameUseCase;
import app.factory2.ServiceFactory;
import app.http.RequestContext;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.DatabaseProvider;
import app.modules.AuthConfigProvider;
import app.modules.ServiceProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import device.OfflineAccess;
import feature.FeatureComponentDependencies;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import logging2.Logger;
import ralsavan.details.RalsaVanModule;
import ralsavan.details.RalsaVanPresenterFactory;
import ralsavan.details.RalsaVanDetailsViewModel;

public final class AppComponent {
    /**
     * Returns a new builder on every call; builders hold no state.
     */
    public static AppComponentApi.AppComponentBuilder builder() {
        return new AppComponentBuilderFactory();
    }

    private static final class AppComponentBuilderFactory implements AppComponentApi.AppComponentBuilder {
        @Override
        public AppComponentApi create(Context context, FeatureComponentDependencies featureComponentDependencies) {
            // checkNotNull throws at once on a null argument, before any provider is wired.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(featureComponentDependencies);
            // The cached providers are fields of each AppComponentImpl, so two components built
            // here never share cached instances.
            return new AppComponentImpl(new AppModule(), featureComponentDependencies, context);
        }
    }

    private static final class AppComponentImpl implements AppComponentApi {
        private Provider<Context> context;
        private Provider<Logger> logger;
        private Provider<ACDbHelper> dbHelper;
        private Provider<SettingRepository<ACUser>> settingRepository;
        private Provider<ACDeviceSettings> deviceSettings;
        private Provider<AuthConfig> authConfig;
        private Provider<ACUserSettings> userSettings;
        private Provider<OfflineAccess> offlineAccess;
        private Provider<RequestContext> requestContext;
        private Provider<EmployeeNameSource> employeeNameSource;
        private Provider<EmployeeNameUseCase> employeeNameUseCase;
        private Provider<RalsaVanDetailsViewModel.Factory> factoryProvider;
        private RalsaVanModule ralsaVanModule;
        private final AppComponentImpl self;

        private AppComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context) {
            this.self = this;
            initialize(appModule, featureComponentDependencies, context);
        }

        /**
         * Order matters here. Each provider is built from fields assigned above it, so
         * moving a line up would pass a still-null field into a later create call.
         */
        private void initialize(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context) {
            // InstanceFactory hands the same context object to every provider below that depends
            // on it.
            this.context = InstanceFactory.create(context);
            this.logger = StorageProvider.create(appModule);
            this.dbHelper = DatabaseProvider.create(appModule, this.context);
            // DoubleCheck stores the first repository built and returns it on every later get.
            this.settingRepository = DoubleCheck.provider(UserRepositoryProvider.create(appModule, this.dbHelper));
            this.deviceSettings = DoubleCheck.provider(ACDeviceSettings_Factory.create(this.context));
            // Not wrapped in DoubleCheck here, unlike the repository and device settings it reads
            // from.
            this.authConfig = AuthConfigProvider.create(appModule, this.settingRepository, this.deviceSettings);
            this.userSettings = DoubleCheck.provider(ACUserSettings_Factory.create(this.context));
            // Offline access is cached and built from the cached user settings, so both stay the
            // same objects for the life of this component.
            this.offlineAccess = DoubleCheck.provider(SyncProvider.create(appModule, this.context, this.userSettings));
            // The request context gathers the logger, auth config, offline access, database and
            // user settings, so all of these must be assigned before this line runs.
            this.requestContext = ApiServiceProvider.create(appModule, this.context, this.logger, this.authConfig, this.offlineAccess, this.dbHelper, this.userSettings);
            this.employeeNameSource = ServiceProvider.create(appModule, this.context, this.requestContext);
            // This is the app.factory2 ServiceFactory, not the auth3 class of the same name; it
            // turns the name source provider into the use case provider.
            this.employeeNameUseCase = ServiceFactory.of(employeeNameSource);
            this.ralsaVanModule = RalsaVanModule.create(this.employeeNameUseCase);
            this.factoryProvider = RalsaVanPresenterFactory.create(this.ralsaVanModule);
        }

        @Override
        public RalsaVanDetailsViewModel.Factory getViewModelFactory() {
            return this.factoryProvider.get();
        }
    }
}
