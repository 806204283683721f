package com.draderen.careworkerapp.helpers.data.offline;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.db2.ACDbHelper;
import app.sync.OfflineModules;
import connection.ConnectionManagerImpl;

public final class ACOfflineDownloadServiceMembersInjector implements dagger.MembersInjector<ACOfflineDownloadService> {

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
