/*
 * Builds the object graph behind the biometrics onboarding screen. The builder's create checks its
 * inputs, makes a new AppServiceModule and hands everything to ComponentImpl, which wires all
 * providers once, in its constructor. The graph runs from context and module through the database
 * helper, settings and request context to the user config, the biometric authenticator, the state
 * factory and finally the view model factory that getRoot returns. The module factories shown call
 * the module only inside get, so objects are built on demand when getRoot pulls the chain.
 */
package di;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import app.biometric.BiometricsOnboardViewModel.BiometricsOnboardViewModelFactory;
import app.biometric.StateFactory;
import app.biometric.ViewStateProviderFactory;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import device.OfflineAccess;
import logging2.Logger;
import feature.FeatureComponentDependencies;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppComponentProvider {
    /**
     * Returns a new builder on each call, and each component it creates gets its own module and
     * its own cached instances.
     */
    public static AppComponent.AppComponentFactory factory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements AppComponent.AppComponentFactory {
        @Override
        public AppComponent create(Context context, FeatureComponentDependencies featureComponentDependencies, String appId, boolean debug) {
            // A null context or null feature dependencies throws NullPointerException here. appId
            // is not checked and may be null, because initialize wraps it with createNullable.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(featureComponentDependencies);
            Preconditions.checkNotNull(debug);
            return new ComponentImpl(new AppServiceModule(), featureComponentDependencies, context, appId, debug);
        }
    }

    private static final class ComponentImpl implements AppComponent {
        private final ComponentImpl component = this;
        private Provider<Context> contextProvider;
        private Provider<BiometricCipherHelper> biometricCipherProvider;
        private Provider<AuthConfig> authConfigProvider;
        private Provider<RequestContext> requestContextProvider;
        private Provider<OfflineAccess> offlineAccessProvider;
        private Provider<androidx.biometric.BiometricManager> biometricManagerProvider;
        private Provider<Logger> loggerProvider;
        private Provider<Boolean> booleanProvider;
        private Provider<UserConfigRepository> userConfigProvider;
        private Provider<BiometricAuthenticator> biometricAuthenticatorProvider;
        private Provider<AuthStateStore> authStateStoreProvider;
        private Provider<BiometricsOnboardViewModelFactory> factoryProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<ACDbHelper> dbHelperProvider;
        private StateFactory stateFactory;
        private Provider<String> stringProvider;
        private Provider<SettingRepository<ACUser>> userRepositoryProvider;

        private ComponentImpl(AppServiceModule appServiceModule, FeatureComponentDependencies featureComponentDependencies, Context context, String appId, Boolean debug) {
            initialize(appServiceModule, featureComponentDependencies, context, appId, debug);
        }

        /**
         * Order matters: each create call captures the current value of the provider fields it is
         * given, so a provider must be assigned before any line that passes it on. Moving the user
         * repository line above the database helper line would hand CurrentUserRepositoryFactory a
         * null provider, which fails on its first get.
         */
        private void initialize(final AppServiceModule appServiceModule, final FeatureComponentDependencies featureComponentDependencies, final Context context, String appId, Boolean debug) {
            // createNullable accepts a null appId, and its get then returns null.
            // InstanceFactory.create on the next lines rejects null.
            this.stringProvider = InstanceFactory.createNullable(appId);
            this.booleanProvider = InstanceFactory.create(debug);
            this.contextProvider = InstanceFactory.create(context);
            // Only the request context factory reads this provider, and its result is cached, so
            // within this component provideLogger is normally called only once.
            this.loggerProvider = ApiClientFactory.create(appServiceModule);
            // The database helper, current user repository, device and user settings, request
            // context, cipher helper and biometric authenticator are wrapped in DoubleCheck. The
            // other module-backed providers are not, so
            // each get() on them calls the module again.
            this.dbHelperProvider = DoubleCheck.provider(DatabaseHelperFactory.create(appServiceModule, contextProvider));
            // Built from the cached helper, so the repository and the request context share one
            // ACDbHelper.
            this.userRepositoryProvider = DoubleCheck.provider(CurrentUserRepositoryFactory.create(appServiceModule, dbHelperProvider));
            // Built from context alone. The auth config and the biometric authenticator share this
            // one cached instance.
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            // Each get asks the module for a new AuthConfig, built from the cached repository and
            // device settings. Only the cached request context reads it here.
            this.authConfigProvider = SyncControllerFactory.create(appServiceModule, userRepositoryProvider, deviceSettingsProvider);
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            this.offlineAccessProvider = UserSessionFactory.create(appServiceModule, contextProvider, userSettingsProvider);
            // The first get resolves context, logger, auth config, offline access, database helper
            // and user settings. Later gets return that same instance.
            this.requestContextProvider = DoubleCheck.provider(DocumentServiceFactory.create(appServiceModule, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider));
            this.userConfigProvider = DocumentSyncFactory.create(appServiceModule, requestContextProvider);
            this.biometricManagerProvider = BiometricManagerFactory.create(appServiceModule, contextProvider);
            this.authStateStoreProvider = StorageFactory.create(appServiceModule, contextProvider);
            this.biometricCipherProvider = DoubleCheck.provider(SettingsFactory.create(appServiceModule));
            // The first get resolves the whole chain beneath it, including the request context.
            // Later gets reuse the result.
            this.biometricAuthenticatorProvider = DoubleCheck.provider(DeviceSecurityFactory.create(appServiceModule, userConfigProvider, biometricManagerProvider, deviceSettingsProvider, authStateStoreProvider, biometricCipherProvider));
            this.stateFactory = StateFactory.create(stringProvider, booleanProvider, biometricAuthenticatorProvider);
            this.factoryProvider = ViewStateProviderFactory.createProvider(stateFactory);
        }

        @Override
        public BiometricsOnboardViewModelFactory getRoot() {
            // factoryProvider is not wrapped in DoubleCheck here, so each call goes back to the
            // provider from ViewStateProviderFactory.
            return factoryProvider.get();
        }
    }
}
