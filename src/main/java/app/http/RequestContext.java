/*
 * Supplies the collaborators HttpRequestAdapter copies at construction. getTaskRunner is read
 * again on every fallback lookup, so setTaskRunner changes the keys, token and base URL used by
 * later requests.
 */
package app.http;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;

import logging2.Logger;

public interface RequestContext {
    Context getContext();

    ACDbHelper getDbHelper();

    Logger getLogger();

    OfflineAccess getSessionStore();

    AuthConfig getTaskRunner();

    ACUserSettings getUserSettings();

    void setTaskRunner(AuthConfig authenticatedConfig);
}
