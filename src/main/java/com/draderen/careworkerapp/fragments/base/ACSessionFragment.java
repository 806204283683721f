/*
 * Base for fragments that need a signed-in user: it receives the user context, work session
 * manager and WorkManager by injection and fails in onConfigure when the context is missing. It
 * listens for work session, connection and upload broadcasts, decodes each intent and calls an
 * empty hook such as onWorkSessionChanged or onUploadFailed for subclasses to override. On every
 * resume it may enqueue the cookie update worker, and it looks up employee names through a new
 * CaseloadService per request.
 */
package com.draderen.careworkerapp.fragments.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserNotFoundException;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import app.db2.ACDbHelper;
import app.employee.api.CaseloadService;
import app.employee.api.EmployeeNameLookup;
import app.services.ApplicationServices;
import app.upload.UploadQueue;
import app.worksession.WorkSessionManager;
import device.DebugLogger;
import androidx.work.WorkManager;
import callback.NameCallback;

public class ACSessionFragment extends ACFragment implements EmployeeNameLookup {

    public ACUserContext userContext;
    public WorkSessionManager sessionClock;

    public WorkManager cookieManager;

    /**
     * Restarts the cookie update worker while the user is authenticated, unless the
     * session checker override flag is enabled.
     */
    private void scheduleCookieUpdate() {
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.SESSION_CHECKER_OVERRIDE)) {
            return;
        }

        // Reads settings through userContext with no null check, so this relies on injection
        // having set it before onResume.
        if (userContext.getSettings().isAuthenticated()) {
            UpdateCookieWorker.Companion.enqueue(cookieManager);
        }
    }

    protected ACDbHelper getDbHelper() {
        return dbHelper;
    }

    protected ACUserPermissions getUserPermissions() {
        return getUserContext().getPermissions();
    }

    public ACUser getUser() {
        return getUserContext().getUser();
    }

    protected ACUserConfig getUserConfig() {
        return getUserContext().getConfig();
    }

    public ACUserContext getUserContext() {
        return this.userContext;
    }

    protected Integer getUserId() {
        return getUser().getId();
    }

    /**
     * Gives the same result as getUserPermissions.
     */
    protected ACUserPermissions getCurrentPermissions() {
        return getUserContext().getPermissions();
    }

    public WorkSessionManager getSessionClock() {
        return sessionClock;
    }

    protected ACUserSettings getUserSettings() {
        return getUserContext().getSettings();
    }

    public IACPermission getPermission(ACPermissionType type) {
        return getUserPermissions().getPermission(type);
    }

    /**
     * Fails when no user context is available.
     */
    @Override
    public void onConfigure(Bundle savedInstanceState) throws Exception {
        super.onConfigure(savedInstanceState);

        // Checked after super.onConfigure, so the superclass configuration has already run when
        // this throws.
        if (getUserContext() == null) {
            throw new ACUserNotFoundException();
        }
    }

    /**
     * Handles the work session, upload and connection broadcasts.
     */
    @Override
    protected void onReceive(Intent intent) {

        String action = intent.getAction();
        // The action must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (action) {
            case "com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged":
                // Errors while reading the serialized work session are logged and swallowed, so
                // onWorkSessionChanged is skipped but the receiver keeps running.
                try {
                    onWorkSessionChanged(SerializableBundleSerializer.getSerializable(intent.getExtras(), ACWorkSession.class));
                } catch (Exception e) {
                    DebugLogger.logError(this, "workSessionChanged", e);
                }
                break;
            case "com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged":
                // A missing extra reads as false, so subclasses are told the device is
                // disconnected.
                onConnectionChanged(intent.getBooleanExtra("ACConnectionHelper.ExtraIsConnected", false));
                break;
            case "ACUploadQueue.ActionUploadChanged":
                handleUploadIntent(intent);
                break;
            // Other actions, including any registered by super.getIntentFilter, are ignored here.
            default:
                break;
        }
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // Extends the superclass filter rather than replacing it; onReceive only reacts to the
        // three actions added here.
        IntentFilter intentFilter = super.getIntentFilter();
        intentFilter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged");
        intentFilter.addAction("ACUploadQueue.ActionUploadChanged");
        intentFilter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged");
        return intentFilter;
    }

    protected void handleUploadIntent(Intent intent) {
        // The upload state is switched on like the action above, so it too must be non-null;
        // unknown states are ignored.
        String action = UploadQueue.getUploadState(intent);
        ACUpload upload = UploadQueue.getUploadData(intent);

        switch (action) {
            case "ACUploadQueue.UploadStateFailed":
                onUploadFailed(upload, UploadQueue.getUploadError(intent));
                break;
            case "ACUploadQueue.UploadStateEnqueued":
                onUploadEnqueued(upload);
                break;
            case "ACUploadQueue.UploadStateSuccess":
                onUploadSuccess(upload);
                break;
            default:
                break;
        }
    }

    /**
     * Default no-op; subclasses override this and the hooks below to react.
     */
    public void onConnectionChanged(boolean isConnected) {

    }

    public void onWorkSessionChanged(ACWorkSession workSession) {

    }

    public void onUploadSuccess(ACUpload upload) {

    }

    public void onUploadEnqueued(ACUpload upload) {

    }

    public void onUploadFailed(ACUpload upload, Throwable e) {

    }

    @Override
    public void onInitialize() throws ClassCastException {
        super.onInitialize();
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Runs after the superclass injection, so fields set there are filled first.
        ApplicationServices.getSessionComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cookie worker is requested again each time the fragment
        // returns to the foreground, subject to the flag and authentication checks.
        scheduleCookieUpdate();
    }

    @Override
    public String getEmployeeName(int userId, NameCallback callback) {
        // Returns null without using the callback when the fragment is not attached to an
        // activity.
        if (getActivity() == null) {
            return null;
        }
        // A new CaseloadService is built on each lookup from the application services and the host
        // context.
        CaseloadService caseloadService = new CaseloadService(ApplicationServices.getServices(), getHostContext());

        return caseloadService.getEmployeeName(userId, callback);
    }
}
