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
import app.modules.RepositoryProvider;
import app.modules.ServiceProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import device.OfflineAccess;
import feature.FeatureComponentDependencies;
import ht.c_2;
import ht.e_2;
import ht.g_2;
import ht.h_2;
import logging2.Logger;
import ralsavan.details.RalsaVanModule;
import ralsavan.details.RalsaVanPresenterFactory;
import ralsavan.details.RalsaVanViewModel;

/**
 * Entry point for building the component that supplies the medication administration view-model
 * factory.
 */
public final class AppComponent {
    /**
     * Each call returns a new builder, and each create() on it builds a separate object graph.
     */
    public static AppComponentApi.AppComponentBuilder builder() {
        return new AppComponentBuilderFactory();
    }

    private static final class AppComponentBuilderFactory implements AppComponentApi.AppComponentBuilder {
        @Override
        public AppComponentApi create(Context context, FeatureComponentDependencies featureComponentDependencies) {
            g_2.b(context);
            g_2.b(featureComponentDependencies);
            // A new AppModule is made per component, so two components never share module state.
            return new AppComponentImpl(new AppModule(), featureComponentDependencies, context);
        }
    }

    private static final class AppComponentImpl implements AppComponentApi {
        private h_2<Context> context;
        private h_2<Logger> logger;
        private h_2<ACDbHelper> dbHelper;
        private h_2<SettingRepository<ACUser>> settingRepository;
        private h_2<ACDeviceSettings> deviceSettings;
        private h_2<AuthConfig> authConfig;
        private h_2<ACUserSettings> userSettings;
        private h_2<OfflineAccess> offlineAccess;
        private h_2<RequestContext> requestContext;
        private h_2<EmployeeNameSource> employeeNameSource;
        private h_2<EmployeeNameUseCase> employeeNameUseCase;
        private h_2<RalsaVanViewModel.Factory> factoryProvider;
        private RalsaVanModule ralsaVanModule;
        private final AppComponentImpl self;

        private AppComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context) {
            this.self = this;
            initialize(appModule, featureComponentDependencies, context);
        }

        /**
         * Order matters here. Each provider is built from fields or locals assigned above it, so
         * moving a line up would pass a still-null field into a later create call.
         */
        private void initialize(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context) {
            this.context = e_2.a(context);
            this.logger = StorageProvider.create(appModule);
            this.dbHelper = DatabaseProvider.create(appModule, this.context);
            h_2<SettingRepository<ACUser>> provider = c_2.a(UserRepositoryProvider.create(appModule, this.dbHelper));
            this.settingRepository = provider;
            h_2<ACDeviceSettings> provider2 = c_2.a(ACDeviceSettings_Factory.create(this.context));
            this.deviceSettings = provider2;
            // The auth config depends on both the user settings repository and the device
            // settings, so both must exist before this line.
            this.authConfig = RepositoryProvider.create(appModule, provider, provider2);
            h_2<ACUserSettings> provider3 = c_2.a(ACUserSettings_Factory.create(this.context));
            this.userSettings = provider3;
            h_2<OfflineAccess> provider4 = c_2.a(SyncProvider.create(appModule, this.context, provider3));
            this.offlineAccess = provider4;
            // The request context needs the logger, auth config, offline access, db helper and
            // user settings. This is the last point in the chain that still depends on several
            // providers.
            ApiServiceProvider create = ApiServiceProvider.create(appModule, this.context, this.logger, this.authConfig, provider4, this.dbHelper, this.userSettings);
            this.requestContext = create;
            this.employeeNameSource = ServiceProvider.create(appModule, this.context, create);
            // The name use case is built on the name source, which itself depends on the request
            // context above.
            ServiceFactory of = ServiceFactory.of(employeeNameSource);
            this.employeeNameUseCase = of;
            RalsaVanModule create2 = RalsaVanModule.create(of);
            this.ralsaVanModule = create2;
            this.factoryProvider = RalsaVanPresenterFactory.create(create2);
        }

        /**
         * Calls get() on each request, so whether the factory is shared or fresh depends on that
         * provider.
         */
        @Override
        public RalsaVanViewModel.Factory builder() {
            return this.factoryProvider.get();
        }
    }
}
