/*
 * Splits the signed-in user's session between a presenter and a view. The presenter also takes
 * navigation callbacks. It exposes the user and their permissions, settings and config, and moves
 * the session through start, pause, resume, refresh, stop and exit. A renewal runs startRenewal
 * and later openSession with isNewSession false. The view shows session times, work sessions,
 * loading, messages and errors, and can launch intents or finish itself.
 */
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
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import java.util.Date;
import java.util.List;
import app.text.util.TextResource;

public interface SessionContract {
    public interface Presenter extends IACBasePresenter, NavigationCallbacks {

        /**
         * Receives the view together with the action bar status and session exit helpers and the
         * saved state Bundle.
         */
        void attachView(View view, ActionBarStatusController actionBarHelper, SessionExitHelper sessionExitHelper, Bundle savedInstanceState);

        ACOfflineConfig getOfflineConfig();

        ACUserConfig getUserConfig();

        int getUserId();

        ACUserPermissions getPermissions();

        IACPermission getPermission(ACPermissionType permissionType);

        /**
         * Takes a permission name as a String and returns the permission object, not a boolean
         * like hasFeature.
         */
        IACPermission hasPermission(String permission);

        boolean hasFeature(String feature);

        void clearSession();

        void logout();

        ACUser getCurrentUser();

        ACUserContext getUserContext();

        ACUserSettings getUserSettings();

        void handleBroadcast(Intent intent);

        boolean isSessionActive();

        WorkSessionManager getSessionState();

        void start();

        void pauseSession();

        /**
         * retainPreviousSession becomes true when a Kotlin caller leaves it out.
         */
        void resume(boolean startSession, boolean retainPreviousSession);

        void refreshSession();

        /**
         * A renewal of the expired session has begun on this screen.
         */
        void startRenewal();

        /**
         * The sign-in finished: the session goes on with this user context. For a renewal,
         * isNewSession is false and the current session data stays.
         */
        void openSession(ACUserContext userContext, boolean isNewSession);

        void stopSession();

        /**
         * refreshEventFeed becomes false when a Kotlin caller leaves it out.
         */
        void exitSession(boolean refreshEventFeed);

        /**
         * Java-side bridges for the Kotlin default arguments: each mask bit marks an omitted
         * parameter, counted from the first argument after the presenter.
         */
        final class DefaultImpls {
            // Applies the Kotlin default argument of exitSession.
            public static void exitSession$default(Presenter presenter, boolean refreshEventFeed, int mask, Object handler) {
                // A non-null handler marks a super call with defaults, which both bridges refuse.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: exitSession");
                }
                // Bit value 1 is refreshEventFeed, so mask 1 turns a passed true into false before
                // delegating.
                if ((mask & 1) != 0) {
                    refreshEventFeed = false;
                }
                presenter.exitSession(refreshEventFeed);
            }

            // Applies the Kotlin default argument of resume.
            public static void resume$default(Presenter presenter, boolean startSession, boolean retainPreviousSession, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resume");
                }
                // Bit value 2 is retainPreviousSession, so startSession always passes through;
                // mask 2 with (true, false) calls resume(true, true).
                if ((mask & 2) != 0) {
                    retainPreviousSession = true;
                }
                presenter.resume(startSession, retainPreviousSession);
            }
        }

    }

    /**
     * Counterpart of SessionContract.Presenter. attachView receives an instance of it.
     */
    public interface View extends IACBaseView {
        void showStartTime(Date iacDate);

        void showEndTime(Date iacDate);

        void showWorkSessions(List<? extends ACWorkSession> workSessionList);

        void setSessionEnabled(boolean enabled);

        /**
         * Delivers user, permissions, settings, config and work sessions together in one call.
         */
        void showSessionData(ACUser user, ACUserPermissions userPermissions, ACUserSettings userSettings, ACUserConfig userConfig, List<? extends ACWorkSession> workSessionList);

        void showExitDialog();

        void finishView();

        void hideLoading();

        void showLoading();

        void setRefreshing(boolean refreshing);

        void showMessage(String message);

        void showError(String message);

        void showText(TextResource textResource);

        /**
         * Pairs a text resource with the Throwable behind it.
         */
        void showResourceError(TextResource textResource, Throwable throwable);

        /**
         * id is a boxed Integer, so it may be null.
         */
        void showSessionState(boolean active, Integer id, boolean paused);

        void launchIntent(Intent intent);

        void openDrawer();

        void onDataUpdated(String type);
    }
}
