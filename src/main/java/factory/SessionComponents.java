/*
 * Builds the dependency graph behind SessionComponent. factory() hands out a
 * SessionComponentFactory whose create checks its arguments and constructs a SessionComponentImpl.
 * In initialize, that implementation wires ServiceFactory-backed factories into a chain of
 * providers, running from the context through the database helper, settings, auth config and
 * request context up to the repositories and the visit detail factory. Some links are wrapped in
 * DoubleCheck so that one instance is reused per component, while the others build a fresh object
 * on every get(). presenterFactory() pulls from the end of that chain.
 */
package factory;

import android.content.Context;

import adapter.ClinicalDocumentQuery;

import app.db.SettingRepository;

import app.db2.ACDbHelper;

import app.error.AuthConfig;

import app.forms.SchedulerCodeAdapter;

import app.http.RequestContext;

import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;

import app.user.config2.UserConfigRepository;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import device.OfflineAccess;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import logging2.Logger;

import feature.FeatureComponentDependencies;

import visitdetail.CaptureTarget;
import visitdetail.VisitDetailFactoryProvider;
import visitdetail.VisitDetailViewModel;

/**
 * A factory class for the SessionComponent component.
 */
public final class SessionComponents {
    /**
     * Returns a new instance of the SessionComponentFactory.
     */
    public static SessionComponent.SessionComponentFactory factory() {
        // Each call returns a new, stateless factory object, and no component is built until
        // create is called.
        return new SessionComponentFactoryImpl();
    }

    private static final class SessionComponentFactoryImpl implements SessionComponent.SessionComponentFactory {
        /**
         * Creates a new instance of SessionComponent by calling it's
         * constructor method and returns the new instance.
         */
        @Override
        public SessionComponent create(Context context, FeatureComponentDependencies dependencies) {
            // Dagger's checkNotNull throws NullPointerException, so a null argument fails before
            // any provider is wired.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(dependencies);
            // Each component gets its own ServiceFactory and its own DoubleCheck caches, so a
            // cached instance belongs to one component only.
            return new SessionComponentImpl(
              new ServiceFactory(),
              dependencies,
              context
      );
        }
    }

    /**
     * Holds every provider of the graph as a field, and each field is set once in initialize
     * during construction.
     */
    private static final class SessionComponentImpl implements SessionComponent {
        private final SessionComponentImpl self;

        private Provider<Logger> loggerProvider;

        private Provider<ACDbHelper> dbHelperProvider;

        private Provider<Context> contextProvider;

        private Provider<SettingRepository<ACUser>> userStoreProvider;

        private Provider<ACDeviceSettings> deviceSettingsProvider;

        private Provider<AuthConfig> authConfigProvider;

        private Provider<ACUserSettings> userSettingsProvider;

        private Provider<OfflineAccess> offlineAccessProvider;

        private Provider<RequestContext> requestContextProvider;

        private Provider<SchedulerCodeAdapter> schedulerCodeAdapterProvider;

        private Provider<UserConfigRepository> userConfigProvider;

        private Provider<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentStoreProvider;

        private Provider<RiskUseCase> riskUseCaseProvider;

        private CaptureTarget viewModelFactory;

        private Provider<VisitDetailViewModel.Factory> presenterProvider;

        /**
         * Creates a new instance of SessionComponentImpl with the given parameters.
         */
        private SessionComponentImpl(ServiceFactory serviceFactory,
                FeatureComponentDependencies dependencies,
                Context context) {
            this.self = this;

            this.initialize(
                    serviceFactory,
                    dependencies,
                    context);
        }

        /**
         * Initializes the {@link SessionComponentImpl} instance with the given parameters.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final ServiceFactory serviceFactory,
                final FeatureComponentDependencies dependencies,
                final Context context) {
            // Order matters here: each factory captures the provider objects passed to it when it
            // is created, so every provider field must be assigned before a later line passes it
            // on, or that factory would receive null.
            this.contextProvider = InstanceFactory.create(context);
            // DoubleCheck caches the first result, so createLogger runs at most once per
            // component.
            this.loggerProvider = DoubleCheck.provider(RepositoryFactory.create(serviceFactory));
            // This provider is not cached, so each get() calls createDbHelper again;
            // userStoreProvider below caches its own result, so the helper it uses is built only
            // on its first get().
            this.dbHelperProvider = ContextClientFactory.create(serviceFactory, contextProvider);
            this.userStoreProvider = DoubleCheck.provider(UserStoreFactory.create(serviceFactory, dbHelperProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            // This provider is unscoped, so each get() builds a new AuthConfig from the cached
            // user store and device settings.
            this.authConfigProvider = DeviceServiceFactory.create(
                    serviceFactory,
                    userStoreProvider,
                    deviceSettingsProvider);
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            this.offlineAccessProvider = DoubleCheck.provider(SessionStoreFactory.create(
                    serviceFactory,
                    contextProvider,
                    userSettingsProvider));
            // This provider is unscoped, so each get() pulls all six inputs and calls
            // createNetworkService again; logger, offline access and user settings come from
            // caches, while dbHelper and authConfig are rebuilt.
            this.requestContextProvider = NetworkServiceFactory.create(
                    serviceFactory,
                    contextProvider,
                    loggerProvider,
                    authConfigProvider,
                    offlineAccessProvider,
                    dbHelperProvider,
                    userSettingsProvider);
            // These three factories share requestContextProvider, so each of their get() calls
            // builds its own RequestContext.
            this.schedulerCodeAdapterProvider = ModuleFactory.create(serviceFactory, contextProvider, requestContextProvider);
            this.userConfigProvider = EventBusFactory.create(serviceFactory, requestContextProvider);
            this.riskDocumentStoreProvider = RiskDocumentStoreFactory.create(
                    serviceFactory,
                    requestContextProvider,
                    contextProvider);
            this.riskUseCaseProvider = RiskDocumentPresenterFactory.create(riskDocumentStoreProvider);
            // CaptureTarget receives the three providers themselves rather than instances taken
            // from them.
            this.viewModelFactory = CaptureTarget.create(schedulerCodeAdapterProvider, userConfigProvider, riskUseCaseProvider);
            this.presenterProvider = VisitDetailFactoryProvider.create(viewModelFactory);
        }

        /**
         * Returns the value of VisitDetailViewModel.Factory.
         */
        @Override
        public VisitDetailViewModel.Factory presenterFactory() {
            // Each call goes through presenterProvider.get(), pulling the chain built in
            // initialize.
            return presenterProvider.get();
        }
    }
}
