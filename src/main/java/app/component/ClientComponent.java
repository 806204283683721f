/*
 * Hand-wired dependency graph that yields a PlannedRalsaVanDetailsViewModel.Factory for one client
 * and medication schedule. The builder null-checks all four inputs and then builds a
 * ClientComponentImpl with a new AppModule. Its initialize method repeats the same shared chain as
 * AppComponent, from context up to the request context. The chain then forks. One branch builds a
 * clinical risk document query and the risk use case on top of it. The other builds a user config
 * repository. Both branches feed PlannedRalsaVanDetailsModule, which supplies the view-model
 * factory. DoubleCheck providers keep one instance per component.
 */
package app.component;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import adapter.ClinicalDocumentQuery;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.DatabaseProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.RiskDocumentProvider;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;
import app.user.config2.UserConfigRepository;
import device.OfflineAccess;
import feature.FeatureComponentDependencies;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import logging2.Logger;
import medication.administration.details.PlannedRalsaVanDetailsModule;
import medication.administration.details.PlannedRalsaVanDetailsPresenterFactory;
import medication.administration.details.PlannedRalsaVanDetailsViewModel;
import medication.ui.MedicationSchedule;

public final class ClientComponent {
    /**
     * Each call returns a new stateless builder.
     */
    public static ClientComponentApi.ClientComponentBuilder builder() {
        return new ClientComponentBuilderFactory();
    }

    private static final class ClientComponentBuilderFactory implements ClientComponentApi.ClientComponentBuilder {
        @Override
        public ClientComponentApi create(Context context, ACClient client, MedicationSchedule medicationSchedule, FeatureComponentDependencies featureComponentDependencies) {
            // Each argument is checked before construction, so a null client or schedule fails
            // here with a NullPointerException and not later, deep inside a provider.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(medicationSchedule);
            Preconditions.checkNotNull(featureComponentDependencies);
            // A new AppModule per component means the DoubleCheck caches below belong to this
            // component alone.
            return new ClientComponentImpl(new AppModule(), featureComponentDependencies, context, client, medicationSchedule);
        }
    }

    private static final class ClientComponentImpl implements ClientComponentApi {
        private Provider<Context> context;
        private Provider<Logger> logger;
        private Provider<ACDbHelper> dbHelper;
        private Provider<SettingRepository<ACUser>> settingRepository;
        private Provider<ACDeviceSettings> deviceSettings;
        private Provider<AuthConfig> authConfig;
        private Provider<ACUserSettings> userSettings;
        private Provider<OfflineAccess> offlineAccess;
        private Provider<RequestContext> requestContext;
        private Provider<ClinicalDocumentQuery<ACRiskDocument>> clinicalDocumentQuery;
        private Provider<RiskUseCase> riskUseCase;
        private Provider<UserConfigRepository> userConfigRepository;
        private Provider<PlannedRalsaVanDetailsViewModel.Factory> factoryProvider;
        private PlannedRalsaVanDetailsModule detailsModule;
        private final ClientComponentImpl self;

        private ClientComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context, ACClient client, MedicationSchedule medicationSchedule) {
            this.self = this;
            initialize(appModule, featureComponentDependencies, context, client, medicationSchedule);
        }

        /**
         * Order matters here. Each provider is built from fields assigned above it, so
         * reordering would pass a still-null field into a later create call.
         */
        private void initialize(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context, ACClient client, MedicationSchedule medicationSchedule) {
            // Every later provider that needs the context receives this single object.
            this.context = InstanceFactory.create(context);
            this.logger = StorageProvider.create(appModule);
            this.dbHelper = DatabaseProvider.create(appModule, this.context);
            // DoubleCheck keeps the first repository built, and that repository then backs every
            // auth config created later.
            this.settingRepository = DoubleCheck.provider(UserRepositoryProvider.create(appModule, this.dbHelper));
            this.deviceSettings = DoubleCheck.provider(ACDeviceSettings_Factory.create(this.context));
            this.authConfig = AuthConfigProvider.create(appModule, this.settingRepository, this.deviceSettings);
            // User settings are cached, so offline access and the request context both see the
            // same instance.
            this.userSettings = DoubleCheck.provider(ACUserSettings_Factory.create(this.context));
            this.offlineAccess = DoubleCheck.provider(SyncProvider.create(appModule, this.context, this.userSettings));
            // The request context depends on five earlier providers, all of which must already be
            // assigned, and it is the root of both branches below.
            this.requestContext = ApiServiceProvider.create(appModule, this.context, this.logger, this.authConfig, this.offlineAccess, this.dbHelper, this.userSettings);
            // Risk documents are fetched through the request context and the context.
            this.clinicalDocumentQuery = RiskDocumentProvider.create(appModule, this.requestContext, this.context);
            // The risk use case is built on the risk document query.
            this.riskUseCase = RiskDocumentPresenterFactory.create(this.clinicalDocumentQuery);
            // The second branch takes user configuration from the same request context.
            this.userConfigRepository = ReportProvider.create(appModule, this.requestContext);
            // The module combines both branches, so it must come after the risk use case and the
            // user config repository.
            this.detailsModule = PlannedRalsaVanDetailsModule.create(this.riskUseCase, this.userConfigRepository);
            this.factoryProvider = PlannedRalsaVanDetailsPresenterFactory.create(this.detailsModule);
        }

        @Override
        public PlannedRalsaVanDetailsViewModel.Factory getViewModelFactory() {
            return this.factoryProvider.get();
        }
    }
}
