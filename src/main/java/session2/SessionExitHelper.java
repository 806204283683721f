/*
 * Ends a worker session in stages: it first makes sure locally queued uploads, failed uploads and
 * draft submissions are settled with the server, then lets open work sessions be synced, and only
 * then unregisters the device, logs out remotely and clears local state. Each stage that needs the
 * network returns early and resumes by calling exitSession again from its callback, with
 * sessionValid and syncEnabled recording what has already been settled. The final local cleanup
 * runs whether the remote logout call succeeds or fails.
 */
package session2;

import android.content.Context;

import app.navigation.WorkSessionNavigator;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.location.service.LocationService;

import app.worksession.WorkSessionManager;

import callback.CompletionCallback;

import session.SessionBackgroundHelper;

import logging2.Logger;
import logging2.LoggerProvider;

import app.sync2.SyncController;
import app.sync2.PendingUploads;

import app.push.listeners.MessageEventListener;

import app.chat2.ChatMain;

import app.employee.api.AuthService;

import app.http.HttpRequestAdapter;

import app.services.ApplicationServices;

import auth.AuthStateStore;

import upload.db.UploadDao;

import app.form.local.SubmissionRepository;

import app.db2.ACDbHelper;

/**
 * Helper for ending a worker session and cleaning up related services.
 */
public class SessionExitHelper {
    private SyncController session;
    private WorkSessionManager syncQueue;
    private AuthService authClient;
    private SessionBackgroundHelper trackingService;
    private Context context;
    private MessageEventListener deviceRegistrar;
    private ACUserPermissions userPermissions;
    private ACDeviceSettings deviceSettings;

    /**
     * Set only by the server callbacks; once true, validateSession skips re-reading the local
     * queues so the re-entered exitSession can move on.
     */
    private boolean sessionValid = false;
    /**
     * Cleared by setSyncEnabled or by a failed sync result, so a re-entered exitSession skips the
     * work-session check instead of starting it again.
     */
    private boolean syncEnabled = true;
    /**
     * Handed to session.setBusy when the exit finishes; false unless setForceLogout changes it.
     */
    private boolean forceLogout = false;
    private Logger logger = LoggerProvider.getLogger();

    public SessionExitHelper(Context context,
                             SyncController session,
                             SessionBackgroundHelper backgroundService,
                             MessageEventListener deviceRegistrar,
                             ACUserPermissions userPermissions,
                             ACDeviceSettings deviceSettings) {
        this.context = context;
        this.session = session;
        this.syncQueue = new WorkSessionManager();
        this.authClient = new AuthService(ApplicationServices.getServices(), HttpRequestAdapter.describeObject(this));
        this.trackingService = backgroundService;
        this.deviceRegistrar = deviceRegistrar;
        this.userPermissions = userPermissions;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Re-entered from callbacks; each early return leaves the exit pending until a callback
     * resumes or ends it. Token clearing runs right after device unregistration is started, not
     * after its callback.
     */
    public void exitSession() {
        if (!validateSession()) {
            return;
        }

        if (trySyncPending()) {
            return;
        }

        unregisterDeviceToken();
        stopSessionTracking();
    }

    /**
     * Returns true only when the exit may proceed now: already validated, or nothing pending
     * locally. Any pending item starts the asynchronous server check and returns false, and a
     * thrown exception is passed to session.onError and also stops the exit. An empty queue does
     * not set sessionValid, so the queues are read again on each entry.
     */
    private boolean validateSession() {
        if (sessionValid) {
            return true;
        }

        UploadDao uploadRepo = new UploadDao(context);
        SubmissionRepository formRepo = new SubmissionRepository(ACDbHelper.getInstance(context));

        try {
            PendingUploads pending = new PendingUploads();
            pending.uploads = uploadRepo.findPending();
            pending.pendingUploads = uploadRepo.findFailed();
            pending.submissions = formRepo.findAllDrafts();

            if (pending.isEmpty()) {
                return true;
            }

            checkSessionWithServer(pending);
            return false;
        } catch (Exception e) {
            reportSessionError(e);
            return false;
        }
    }

    /**
     * Returns true when the exit is handed off to a sync of open work sessions; its callback then
     * either opens the work sessions screen or resumes the exit with syncing turned off.
     */
    private boolean trySyncPending() {
        if (!syncEnabled) {
            return false;
        }

        if (syncQueue.hasWorkSessions()) {
            checkPendingSync();
            return true;
        }
        return false;
    }

    private void checkSessionWithServer(PendingUploads pending) {
        // Example: one failed upload, the retry reports valid and the submit reports valid, so
        // sessionValid becomes true and exitSession runs again, passing validation without
        // touching the queues.
        session.retryBatch(pending, isValid -> onSessionVerified(pending, isValid));
    }

    /**
     * An invalid result here or in onRemoteVerified ends through session.finish2 and never resumes
     * the exit.
     */
    private void onSessionVerified(PendingUploads pending, boolean isValid) {
        sessionValid = isValid;
        if (isValid) {
            verifyRemoteSession(pending);
        } else {
            handleSessionEnded();
        }
    }

    private void verifyRemoteSession(PendingUploads pending) {
        session.submitBatch(pending, this::onRemoteVerified);
    }

    private void onRemoteVerified(boolean isValid) {
        sessionValid = isValid;
        if (isValid) {
            exitSession(); // Continue now, session is valid
        } else {
            handleSessionEnded();
        }
    }

    private void handleSessionEnded() {
        session.finish2();
    }

    private void reportSessionError(Throwable error) {
        session.onError(error);
    }

    private void checkPendingSync() {
        session.startSync(this::onSyncResult);
    }

    /**
     * Storing a false result is what stops the re-entered exitSession from starting the same sync
     * again.
     */
    private void onSyncResult(boolean syncResult) {
        syncEnabled = syncResult;
        if (syncResult) {
            WorkSessionNavigator.openWorkSessions(context);
        } else {
            exitSession();
        }
    }

    private void unregisterDeviceToken() {
        // Both outcomes continue to the remote logout, so a failed unregistration is only logged.
        deviceRegistrar.onSuccess(new CompletionCallback() {
            @Override
            public void onComplete() {
                logoutFromKeycloak();
            }

            @Override
            public void error(Throwable throwable) {
                logger.errorDetailed("ACSessionExitHelper", throwable, "Un-register device token failed", null);
                logoutFromKeycloak();
            }
        });
    }

    private void stopSessionTracking() {
        AuthStateStore authStore = AuthStateStore.Companion.getInstance(context.getApplicationContext());
        authStore.clearTokens();
    }

    /**
     * Uses the identity-server logout only when the feature flag is on and a config exists;
     * otherwise it falls back to the auth service's delete call. The return keeps the two paths
     * from both running.
     */
    private void logoutFromKeycloak() {
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.KEYCLOAK)) {
            KeycloakConfig keycloakConfig = deviceSettings.getKeycloakConfig();
            if (keycloakConfig != null) {
                // Example: server url A and realm R give A/realms/R, to which the OpenID Connect
                // logout path is appended with the client id and the stored id token as query
                // parameters.
                String realmUrl = keycloakConfig.getAuthServerUrl() + "/realms/" + keycloakConfig.getKeycloakRealm();
                AuthStateStore authStore = AuthStateStore.Companion.getInstance(context);
                String idToken = authStore.getIdToken();
                String logoutUrl = realmUrl + "/protocol/openid-connect/logout?client_id=" + keycloakConfig.getMobileClientId() + "&id_token_hint=" + idToken;

                authClient.fetchSetting(logoutUrl, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        finishSessionExit();
                    }

                    @Override
                    public void error(Throwable throwable) {
                        finishSessionExit();
                    }
                });
                return;
            }
        }

        revokeSessionOnServer();
    }

    private void revokeSessionOnServer() {
        authClient.delete(new CompletionCallback() {
            @Override
            public void onComplete() {
                finishSessionExit();
            }

            @Override
            public void error(Throwable throwable) {
                finishSessionExit();
            }
        });
    }

    private void finishSessionExit() {
        clearLocalSession();
    }

    private void clearLocalSession() {
        // Stopping the location service needs both a context and the tracking feature.
        if (context != null && userPermissions.hasFeature("EmployeeTrackingFeature")) {
            LocationService.Companion.stopService(context.getApplicationContext());
        }

        if (userPermissions.secureMessagingPermission().view()) {
            try {
                // The chat disconnect runs only when the chat client is ready, and any exception
                // is logged so the rest of the cleanup still happens.
                if (ChatMain.isReady()) {
                    ChatMain.disconnect(() -> {
                    });
                }
            } catch (Exception e) {
                logger.errorDetailed("ACSessionExitHelper", e, "Sendbird disconnect error: " + e.getLocalizedMessage(), null);
            }
        }
        trackingService.onStart();
        ApplicationServices.getSessionComponent().getSessionLogout().logout();

        notifySessionEnd();
    }

    /**
     * Reports the end of the exit through session.setBusy, passing the force-logout flag.
     */
    private void notifySessionEnd() {
        session.setBusy(forceLogout);
    }

    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    /**
     * Passing false makes exitSession skip the open-work-session sync step.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }
}
