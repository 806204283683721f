package com.draderen.careworkerapp.helpers.data.offline;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.db2.ACDbHelper;
import app.sync.OfflineModules;
import connection.ConnectionManagerImpl;
import javax.inject.Provider;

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

    @Override
    public void injectMembers(ACOfflineDownloadService instance) {
        injectSettings(instance, dataStoreProvider.get());
        injectUserContext(instance, userContextProvider.get());
        injectOfflineModules(instance, offlineModulesProvider.get());
        injectRequestFactory(instance, connectionManagerProvider.get());
    }

    /**
     * Sets dataStore, not a settings field.
     */
    public static void injectSettings(ACOfflineDownloadService clientLister, ACDbHelper dataStore) {
        clientLister.dataStore = dataStore;
    }

    /**
     * Sets the progressFormatter field to the offline modules.
     */
    public static void injectOfflineModules(ACOfflineDownloadService offlineDownloadService, OfflineModules progressFormatter) {
        offlineDownloadService.progressFormatter = progressFormatter;
    }

    public static void injectUserContext(ACOfflineDownloadService offlineDownloadService, ACUserContext userContext) {
        offlineDownloadService.userContext = userContext;
    }

    /**
     * Sets the clients field to the connection manager.
     */
    public static void injectRequestFactory(ACOfflineDownloadService offlineDownloadService, ConnectionManagerImpl connectionManager) {
        offlineDownloadService.clients = connectionManager;
    }
}
