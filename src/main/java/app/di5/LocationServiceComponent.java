/*
 * Builds the graph that fills the injected members of a LocationService from a Context and
 * FeatureComponentDependencies. factory hands out a ComponentFactory, whose create makes a
 * ComponentImpl around a fresh DataModule. The constructor stores its arguments and then
 * initialize wires one provider per binding. inject then runs injectLocationService, which draws
 * on three kinds of source: providers cached with DoubleCheck, private create methods that call
 * the module again on every call, and two values read straight from the dependencies.
 */
package app.di5;

import android.content.Context;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import feature.FeatureComponentDependencies;
import app.http.RequestContext;
import app.location2.LocationTrackingApi;
import app.location2.LocationTrackingService;
import app.location3.LocationTrackingStore;
import app.locationservice.LocationServiceMembersInjector;
import app.user.config2.UserConfigRepository;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.location.service.LocationService;
import device.OfflineAccess;
import logging2.Logger;

public final class LocationServiceComponent {

    /**
     * Each call returns a new factory, and each create builds a separate component with its own
     * DataModule, so values cached in one component are never shared with another.
     */
    public static LocationServiceInjector.Factory factory() {
        return new ComponentFactory();
    }

    private static final class ComponentFactory implements LocationServiceInjector.Factory {
        @Override
        public LocationServiceInjector create(Context context, FeatureComponentDependencies dependencies) {
            // Both arguments pass through dagger.internal.Preconditions.checkNotNull before any graph is built.
            dagger.internal.Preconditions.checkNotNull(context);
            dagger.internal.Preconditions.checkNotNull(dependencies);
            // Every factory in this graph calls into this one DataModule instance.
            return new ComponentImpl(new DataModule(), dependencies, context);
        }
    }

    private static final class ComponentImpl implements LocationServiceInjector {
        private final ComponentImpl componentSelf = this;

        /**
         * Wrapped in DoubleCheck, so the first get builds the Logger and later gets return that
         * same Logger for this component.
         */
        private dagger.internal.Provider<Logger> loggerProvider;
        private dagger.internal.Provider<Context> contextProvider;
        /**
         * One ACDbHelper per component, shared by the user repository, the sync services and the
         * local tracking store.
         */
        private dagger.internal.Provider<ACDbHelper> dbHelperProvider;
        private dagger.internal.Provider<SettingRepository<ACUser>> userRepositoryProvider;
        private dagger.internal.Provider<ACDeviceSettings> deviceSettingsProvider;
        private dagger.internal.Provider<ACUserSettings> userSettingsProvider;
        private dagger.internal.Provider<AuthConfig> authConfigProvider;
        private dagger.internal.Provider<OfflineAccess> offlineAccessProvider;
        private dagger.internal.Provider<RequestContext> requestContextProvider;
        private dagger.internal.Provider<Object> tagProvider;
        private dagger.internal.Provider<LocationTrackingApi> locationTrackingApiProvider;
        private dagger.internal.Provider<LocationTrackingStore> locationTrackingStoreProvider;
        /**
         * Cached, so every LocationService injected by this component receives the same tracking
         * service.
         */
        private dagger.internal.Provider<LocationTrackingService> locationTrackingServiceProvider;
        private final DataModule module;
        private final FeatureComponentDependencies dependencies;
        /**
         * The Context given to create; the private create methods pass it to the module directly
         * instead of going through contextProvider.
         */
        private final Context appContext;

        /**
         * Fields are set before initialize runs, and the create methods read module and
         * appContext, so inject must only be called on a fully constructed component.
         */
        private ComponentImpl(DataModule module, FeatureComponentDependencies dependencies, Context context) {
            this.module = module;
            this.appContext = context;
            this.dependencies = dependencies;
            initialize(module, dependencies, context);
        }

        /**
         * Calls the module directly, so each call runs provideConnectionHelper again instead of
         * going through offlineAccessProvider.
         */
        private OfflineAccess createSettingsService() {
            return SettingsServiceFactory.provideSettingsService(module, appContext, userSettingsProvider.get());
        }

        /**
         * Builds a RequestContext without going through requestContextProvider. The logger, db
         * helper and user settings come from cached providers, while the user service and settings
         * service are built anew on every call.
         */
        private RequestContext createSyncService() {
            // Arguments run left to right, so on the first injection the ACDbHelper is first built
            // inside createUserService, through the user repository provider, and
            // dbHelperProvider.get later in this list returns that cached helper.
            return SyncServiceFactory.provideSyncService(module, appContext, loggerProvider.get(),
                    createUserService(), createSettingsService(), dbHelperProvider.get(), userSettingsProvider.get());
        }

        /**
         * Reads the cached user repository and device settings, then calls provideHttpConfig again
         * on every call.
         */
        private AuthConfig createUserService() {
            return UserServiceFactory.provideUserService(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
        }

        /**
         * Each call runs the whole chain once: provideHttpConfig, provideConnectionHelper and
         * provideApiClient, then provideMessageSender on the resulting RequestContext.
         */
        private UserConfigRepository createLocator() {
            return LocatorFactory.provideLocator(module, createSyncService());
        }

        /**
         * Order matters here. Each provider is built from providers assigned earlier, and a field
         * still null at that point would be captured as null. contextProvider is assigned inside
         * the dbHelperProvider call, so it exists before the device and user settings factories
         * read it.
         */
        @SuppressWarnings("unchecked")
        private void initialize(DataModule module, FeatureComponentDependencies dependencies, Context context) {
            // The logger is wired first because the sync service factory further down captures
            // loggerProvider. Placed after that line, it would be captured as null and fail on the
            // first get.
            this.loggerProvider = dagger.internal.DoubleCheck.provider(ClientFactory.create(module));
            this.dbHelperProvider = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(module,
                    this.contextProvider = dagger.internal.InstanceFactory.create(context)));
            // Must come after dbHelperProvider, whose current value it captures.
            this.userRepositoryProvider = dagger.internal.DoubleCheck.provider(UserCacheFactory.create(module, this.dbHelperProvider));
            this.deviceSettingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(this.contextProvider));
            this.userSettingsProvider = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));
            // These three are not wrapped in dagger.internal.DoubleCheck.provider. Each get on them reaches the module again
            // through the factory's get.
            this.authConfigProvider = UserServiceFactory.create(module, this.userRepositoryProvider, this.deviceSettingsProvider);
            this.offlineAccessProvider = SettingsServiceFactory.create(module, this.contextProvider, this.userSettingsProvider);
            this.requestContextProvider = SyncServiceFactory.create(module, this.contextProvider, this.loggerProvider,
                    this.authConfigProvider, this.offlineAccessProvider, this.dbHelperProvider, this.userSettingsProvider);
            // tagProvider is a fourth provider without DoubleCheck, so every get on it calls
            // provideTag.
            this.tagProvider = HelperFactory.create(module, this.contextProvider);
            // The api is cached, but its first get pulls a RequestContext from
            // requestContextProvider and a tag from tagProvider, neither of which is cached.
            this.locationTrackingApiProvider = dagger.internal.DoubleCheck.provider(StoreFactory.create(module, this.requestContextProvider, this.tagProvider));
            this.locationTrackingStoreProvider = dagger.internal.DoubleCheck.provider(GatewayFactory.create(module, this.dbHelperProvider));
            // On the first get the service factory reads requestContextProvider and tagProvider
            // directly, and again through the api's first get. As a result provideApiClient and
            // provideTag each run twice, and provideHttpConfig and provideConnectionHelper run
            // twice with them. Later gets return the cached service.
            this.locationTrackingServiceProvider = dagger.internal.DoubleCheck.provider(TaskServiceFactory.create(module, this.requestContextProvider,
                    this.locationTrackingApiProvider, this.locationTrackingStoreProvider, this.tagProvider));
        }

        /**
         * Each injection builds a new locator, and with it a new sync, user and settings service,
         * plus a separate settings service for offline access. The tracking service comes from
         * locationTrackingServiceProvider.
         */
        private LocationService injectLocationService(LocationService instance) {
            // The injector calls run in this order; if a later one throws, the members set before
            // it stay set on the instance.
            LocationServiceMembersInjector.injectUserConfigRepository(instance, createLocator());
            // Values from dependencies pass through dagger.internal.Preconditions.checkNotNullFromComponent before injection.
            LocationServiceMembersInjector.injectComponentDependency(instance, dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getLocationClient()));
            LocationServiceMembersInjector.injectLocationTrackingService(instance, locationTrackingServiceProvider.get());
            LocationServiceMembersInjector.injectOfflineAccess(instance, createSettingsService());
            LocationServiceMembersInjector.injectComponentCollaborator(instance, dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getNotificationDisplay()));
            return instance;
        }

        @Override
        public void inject(LocationService instance) {
            // Fills the instance passed in; the value returned by injectLocationService is not
            // needed here.
            injectLocationService(instance);
        }
    }
}
