package com.draderen.careworkerapp.controllers.base;

import android.content.Intent;
import android.os.Bundle;

import app.navigation3.NavigationCallbacks;

import com.draderen.careworkerapp.data_legacy.model.user.ACOfflineConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import app.worksession.WorkSessionManager;

import app.session5.ActionBarStatusController;

import session2.SessionExitHelper;

/**
 * Presenter side of the session screen. It also receives navigation callbacks through
 * NavigationCallbacks.
 */
public interface SessionContract$Presenter extends IACBasePresenter, NavigationCallbacks {

    /**
     * Binds the view together with its action bar and exit helpers. savedInstanceState is the
     * Android Bundle handed to a recreated screen.
     */
    void attachView(SessionContract$View view, ActionBarStatusController actionBarHelper, SessionExitHelper sessionExitHelper, Bundle savedInstanceState);

    ACOfflineConfig getOfflineConfig2();

    ACUserConfig getUserConfig();

    int getUserId();

    ACUserPermissions getPermissions2();

    IACPermission getPermission2(ACPermissionType permissionType);

    /**
     * Returns an IACPermission, not a boolean, so callers test the returned object.
     */
    IACPermission hasPermission(String permission);

    boolean hasFeature(String feature);

    void clearSession();

    void logout();

    ACUser getUser();

    ACUserContext getUserContext();

    ACUserSettings getUserSettings();

    void handleIntent2(Intent intent);

    boolean isSessionActive();

    /**
     * Hands out the WorkSessionManager itself.
     */
    WorkSessionManager getSessionState();

    void start();

    void pauseSession();

    /**
     * retainPreviousSession defaults to true when called through DefaultImpls.resume$default.
     */
    void resume(boolean startSession, boolean retainPreviousSession);

    void refreshSession();

    void stopSession();

    /**
     * refreshEventFeed defaults to false when called through DefaultImpls.exitSession$default.
     */
    void exitSession(boolean refreshEventFeed);

    final class DefaultImpls {
        // Applies the Kotlin default argument of exitSession.
        public static void exitSession$default(SessionContract$Presenter presenter, boolean refreshEventFeed, int mask, Object handler) {
            // A non-null handler marks a super call with defaults, which this path cannot serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: exitSession");
            }
            // Bit 0 marks refreshEventFeed as omitted, so it becomes false.
            if ((mask & 1) != 0) {
                refreshEventFeed = false;
            }
            presenter.exitSession(refreshEventFeed);
        }

        // Applies the Kotlin default argument of resume.
        public static void resume$default(SessionContract$Presenter presenter, boolean startSession, boolean retainPreviousSession, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resume");
            }
            // Bit 1 (value 2) marks retainPreviousSession as omitted, so it becomes true.
            // startSession has no default and its bit is never read.
            if ((mask & 2) != 0) {
                retainPreviousSession = true;
            }
            presenter.resume(startSession, retainPreviousSession);
        }
    }

}
