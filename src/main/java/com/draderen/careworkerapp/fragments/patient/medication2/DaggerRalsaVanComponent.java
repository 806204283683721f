/*
 * Builds the objects that RalsaVanActivity needs. factory() returns a Factory whose
 * createComponent checks its arguments and builds a component bound to one Context, a new
 * AppModule and the given dependencies. The constructor wires a chain of Provider objects once.
 * inject then assembles a UserConfigRepository and a ScreenModelFactory and writes them into the
 * activity through RalsaVanActivity_MembersInjector. Providers wrapped in DoubleCheck share one
 * instance per component, while the provide helpers build new objects on every call.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import android.content.Context;

import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.db2.ACDbHelper;

import app.db.SettingRepository;

import device.OfflineAccess;

import feature.FeatureComponentDependencies;

import app.http.RequestContext;

import app.modules.ApiServiceProvider;
import app.modules.AppModule;
import app.modules.ConfigProvider;
import app.modules.DatabaseProvider;
import app.modules.ReportProvider;
import app.modules.AuthConfigProvider;
import app.modules.ScreenModelFactory;
import app.modules.StorageProvider;
import app.modules.SyncProvider;
import app.modules.UserRepositoryProvider;

import app.user.config2.UserConfigRepository;

/**
 * Entry point for building RalsaVanComponent; each factory() call returns a new
 * Factory with no shared state.
 */
public final class DaggerRalsaVanComponent {

    public static RalsaVanComponent.Factory factory() {
        return new Factory();
    }

    private static final class Factory implements RalsaVanComponent.Factory {
        @Override
        public RalsaVanComponent createComponent(Context context, FeatureComponentDependencies dependencies) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(dependencies);
            return new RalsaVanComponentImpl(new AppModule(), dependencies, context);
        }
    }

    private static final class RalsaVanComponentImpl implements RalsaVanComponent {
        private final FeatureComponentDependencies dependencies;
        private final RalsaVanComponentImpl self = this;
        private final AppModule module;
        private final Context context;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<Context> contextProvider;
        private Provider<OfflineAccess> sessionProvider;
        private Provider<SettingRepository<ACUser>> userProvider;
        private Provider<ACDbHelper> cacheProvider;

        /**
         * module and context are stored before initialize runs because the provide helpers read
         * these fields. initialize itself works from the parameters.
         */
        private RalsaVanComponentImpl(AppModule appModule, FeatureComponentDependencies featureComponentDependencies, Context context1) {
            this.dependencies = featureComponentDependencies;
            this.module = appModule;
            this.context = context1;
            initialize(appModule, featureComponentDependencies, context1);
        }

        /**
         * Calls DatabaseProvider.provide directly on each use, separate from cacheProvider, which
         * only feeds userProvider.
         */
        private ACDbHelper provideCache() {
            return DatabaseProvider.provide(module, context);
        }

        private RequestContext provideRepository() {
            // Each call builds a new RequestContext from storage, a fresh AuthConfig, the cached
            // OfflineAccess and ACUserSettings, and a cache. The arguments must follow the
            // parameter order of ApiServiceProvider.provide.
            return ApiServiceProvider.provide(module, context, StorageProvider.provide(module), provideUserSession(), sessionProvider.get(), provideCache(), userSettingsProvider.get());
        }

        private AuthConfig provideUserSession() {
            return AuthConfigProvider.provide(module, userProvider.get(), deviceSettingsProvider.get());
        }

        private UserConfigRepository provideMedicationRepository() {
            return ReportProvider.provide(module, provideRepository());
        }

        private void initialize(final AppModule appModule, final FeatureComponentDependencies featureComponentDependencies, final Context context1) {
            // Order matters. Each create call captures the provider passed to it, so
            // contextProvider must exist first, cacheProvider before userProvider, and
            // userSettingsProvider before sessionProvider.
            this.contextProvider = InstanceFactory.create(context1);
            this.cacheProvider = DatabaseProvider.create(appModule, contextProvider);
            // With DoubleCheck, the first get() builds the value and every later get() returns
            // that same instance while this component lives.
            this.userProvider = DoubleCheck.provider(UserRepositoryProvider.create(appModule, cacheProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            this.sessionProvider = DoubleCheck.provider(SyncProvider.create(appModule, contextProvider, userSettingsProvider));
        }

        @Override
        public void inject(RalsaVanActivity instance) {
            injectActivity(instance);
        }

        private RalsaVanActivity injectActivity(RalsaVanActivity instance) {
            // Builds a new repository and factory on each inject, so two activities injected by
            // one component do not share them.
            RalsaVanActivity_MembersInjector.injectUserConfigRepository(instance, provideMedicationRepository());
            RalsaVanActivity_MembersInjector.injectPresenterFactory(instance, createPresenterFactory());
            return instance;
        }

        public ScreenModelFactory createPresenterFactory() {
            // A null navigator from the dependencies fails here rather than later inside the
            // factory.
            return new ScreenModelFactory(Preconditions.checkNotNullFromComponent(dependencies.getNavigator()), ConfigProvider.provide(module));
        }
    }
}
