/*
 * Builds ClientComponent instances by hand in the style of dagger-generated code.
 * ComponentFactoryImpl checks its three arguments and creates a ClientComponentImpl with a fresh
 * AppModule. That class wires a chain of providers once, in initialize, running from the client
 * and context down to the view model factory that getViewModelFactory returns through its
 * provider.
 */
package di.client;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import administer.AdministerDateSelectionViewModel;
import administer.MedicationPresenterFactory;
import administer.PresenterFactoryImpl;

import app.db2.ACDbHelper;
import app.factory2.LocationFactory;
import app.factory2.MedicationSettingsLoader;
import app.modules.AppModule;
import app.modules.DaoProvider;
import app.modules.DatabaseProvider;

import velraren.MedicationSettingsLocalDataSource;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import feature.FeatureComponentDependencies;

public final class ComponentFactories {

    public static ClientComponent.ComponentFactory createFactory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements ClientComponent.ComponentFactory {

        @Override
        public ClientComponent create(Context context, ACClient client, FeatureComponentDependencies appComponent) {

            // checkNotNull throws NullPointerException, so a null argument fails here rather than
            // somewhere inside the provider chain.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(appComponent);
            // Each create call gets its own AppModule and therefore its own provider graph.
            return new di.client.ComponentFactories.ClientComponentImpl(new AppModule(), appComponent, context, client);
        }
    }

    private static final class ClientComponentImpl implements ClientComponent {

        private Provider<MedicationSettingsLocalDataSource> settingsProvider;
        private Provider<MedicationSettingsLoader> loaderProvider;
        private Provider<AdministerDateSelectionViewModel.Factory> viewModelFactoryProvider;
        private Provider<Context> contextProvider;
        private Provider<ACDbHelper> databaseProvider;
        private final ClientComponentImpl self = this;
        private Provider<ACClient> clientProvider;
        private MedicationPresenterFactory presenterFactory;

        private ClientComponentImpl(AppModule appModuleParam, FeatureComponentDependencies appComponentParam, Context contextParam, ACClient clientParam) {
            initialize(appModuleParam, appComponentParam, contextParam, clientParam);
        }


        /**
         * The fields must be assigned in this order because each provider is built from ones set
         * on earlier lines. The context feeds the database helper provider, which feeds the
         * settings data source, which feeds the loader. The loader and the client together feed
         * the presenter factory that backs the view model factory provider.
         */
        private void initialize(final AppModule appModuleParam, final FeatureComponentDependencies appComponentParam, final Context contextParam, final ACClient clientParam) {
            this.clientProvider = InstanceFactory.create(clientParam);
            this.contextProvider = InstanceFactory.create(contextParam);
            this.databaseProvider = DatabaseProvider.create(appModuleParam, this.contextProvider);
            this.settingsProvider = DaoProvider.create(appModuleParam, this.databaseProvider);
            this.loaderProvider = LocationFactory.of(this.settingsProvider);
            // The cast assumes LocationFactory.of returned a LocationFactory; any other Provider
            // type would throw ClassCastException here.
            this.presenterFactory = MedicationPresenterFactory.create(this.clientProvider, (LocationFactory) this.loaderProvider);
            this.viewModelFactoryProvider = PresenterFactoryImpl.create(this.presenterFactory);
        }

        @Override
        public AdministerDateSelectionViewModel.Factory getViewModelFactory() {
            return this.viewModelFactoryProvider.get();
        }

    }
}
