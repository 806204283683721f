/*
 * Fills the four dependency fields of an ACOfflineDownloadService from Dagger providers.
 * injectMembers takes one value from each provider per call, in the order data store, user
 * context, offline modules, then connection manager. It hands each value to a static setter that
 * assigns the matching field directly. Each static setter can also be called on its own to set a
 * single field.
 */
package com.draderen.careworkerapp.helpers.data.offline;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.db2.ACDbHelper;
import app.sync.OfflineModules;
import connection.ConnectionManagerImpl;
import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injectMembers call gets whatever each provider
 * supplies at that moment.
 */
public final class ACOfflineDownloadServiceMembersInjector implements dagger.MembersInjector<ACOfflineDownloadService> {
    private final Provider<ACDbHelper> dataStoreProvider;
    private final Provider<ACUserContext> userContextProvider;
    private final Provider<OfflineModules> offlineModulesProvider;
    private final Provider<ConnectionManagerImpl> connectionManagerProvider;

    public ACOfflineDownloadServiceMembersInjector(Provider<ACDbHelper> dataStoreProvider,
            Provider<ACUserContext> userContextProvider, Provider<OfflineModules> offlineModulesProvider,
            Provider<ConnectionManagerImpl> connectionManagerProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.userContextProvider = userContextProvider;
        this.offlineModulesProvider = offlineModulesProvider;
        this.connectionManagerProvider = connectionManagerProvider;
    }

    /**
     * Every field is set on each call, so injecting the same instance twice replaces all four with
     * fresh provider values.
     */
    @Override
    public void injectMembers(ACOfflineDownloadService instance) {
        injectDataStore(instance, dataStoreProvider.get());
        injectUserContext(instance, userContextProvider.get());
        injectOfflineModules(instance, offlineModulesProvider.get());
        injectConnectionManager(instance, connectionManagerProvider.get());
    }

    /**
     * Writes the field directly, so the service's fields must stay visible within this package for
     * these setters to compile.
     */
    public static void injectDataStore(ACOfflineDownloadService offlineDownloadService, ACDbHelper dataStore) {
        offlineDownloadService.dataStore = dataStore;
    }

    public static void injectOfflineModules(ACOfflineDownloadService offlineDownloadService, OfflineModules offlineModules) {
        offlineDownloadService.offlineModules = offlineModules;
    }

    public static void injectUserContext(ACOfflineDownloadService offlineDownloadService, ACUserContext userContext) {
        offlineDownloadService.userContext = userContext;
    }

    public static void injectConnectionManager(ACOfflineDownloadService offlineDownloadService, ConnectionManagerImpl connectionManager) {
        offlineDownloadService.connectionManager = connectionManager;
    }
}
