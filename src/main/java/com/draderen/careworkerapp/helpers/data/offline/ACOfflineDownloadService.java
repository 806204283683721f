/*
 * Runs the offline cache download as a started Android service. A "start" or "cancel" command in
 * the intent drives an OfflineDownloadCoordinator, whose callbacks return through the
 * OfflineDownloadCallback methods. Each stage is mirrored to an OfflineNotifier notification and
 * to a local broadcast that carries a state and an optional message. The downloading flag and the
 * last broadcast state are static, so they outlive a single service instance and can be read or
 * replayed without binding.
 */
package com.draderen.careworkerapp.helpers.data.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.IBinder;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.handlers.ACOfflineDownloadException;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.core.util.ToastUtils;

import app.db2.ACDbHelper;
import app.form.local.SubmissionRepository;
import app.httperror.ErrorHandlerFactory;
import app.httperror.HttpErrorHandler;
import app.paging.OfflineDownloadCallback;
import app.paging.OfflineNotifier;
import app.services.ApplicationServices;
import app.sync.OfflineModules;
import broadcast.BroadcastSender;
import device.DebugLogger;
import connection.ConnectionManagerImpl;

public class ACOfflineDownloadService extends Service implements
        OfflineDownloadCallback {

    private static final String TAG = ACOfflineDownloadService.class.getSimpleName();
    /**
     * Key of the intent extra read by onStartCommand: "cancel" cancels the download, while "start"
     * or a missing value begins one.
     */
    public static final String COMMAND_EXTRA = ACOfflineDownloadService.class.getSimpleName() + ".CommandExtra";

    private IBinder binder = new LocalBinder();
    private OfflineNotifier notifier;
    protected ACDbHelper dataStore;
    protected ACUserContext userContext;
    protected ConnectionManagerImpl connectionManager;
    protected OfflineModules offlineModules;
    private OfflineDownloadCoordinator downloadCoordinator;
    /**
     * Set true just before the coordinator starts, and reset to false on every completion, failure
     * and cancel path.
     */
    private static boolean downloading;
    private static String lastState;
    private static String lastMessage;

    /**
     * Replays the most recent state to a receiver that registered late. Does nothing before the
     * first state is sent, or just after a new start or a cancel clears it.
     */
    public static void rebroadcastLastState(Context context) {
        if(lastState != null) {
            broadcastState(context, lastState, lastMessage);
        }
    }

    /**
     * Stores the state before sending it, so rebroadcastLastState can repeat it; only the latest
     * state and message are kept.
     */
    private static void broadcastState(Context context, String state, String message) {
        lastState = state;
        lastMessage = message;
        BroadcastSender.sendLocalIntent(context.getApplicationContext(), new Intent("com.draderen.careworkerapp.ACBroadcastConstants.ActionCacheDownload")
                .putExtra("com.draderen.careworkerapp.ACBroadcastConstants.ExtraCacheDownloadState",
                        state)
                .putExtra("com.draderen.careworkerapp.ACBroadcastConstants.ExtraCacheDownloadMessage",
                        message));
    }

    private void sendState(String state, String msg) {
        broadcastState(this, state, msg);
    }

    /**
     * The replay state is cleared first, so a receiver that registers late gets nothing.
     * Reseeding, cancelling and removing the notification share one try, so an exception skips the
     * remaining steps and is reported as a failure. The flag is still reset, and stopSelf(startId)
     * stops the service only if no newer start request has arrived.
     */
    private void cancelDownload(int startId) {
        lastMessage = null;
        lastState = null;
        try {
            dataStore.seedData();
            downloadCoordinator.cancel();
            notifier.cancelNotification(this);
        } catch (Exception e) {
            reportError(e);
        }
        downloading = false;
        stopSelf(startId);
    }

    /**
     * Uses a plain stopSelf(), which stops the service whatever start requests came later.
     */
    private void onDownloadComplete() {
        downloading = false;
        showToast(getString(R.string.download_complete));
        notifier.notifyDownloadComplete();
        sendState(
                "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateComplete",
                null
        );
        stopSelf();
    }

    private void onDownloadFailed(Throwable e) {
        reportError(e);
        try {
            dataStore.seedData();
        } catch (Exception ex) {
            reportError(ex);
        }
        downloading = false;
        stopSelf();
    }

    /**
     * The user-facing text built from the wrapped exception goes only to the notification; the
     * Failed broadcast carries a null message.
     */
    private void reportError(Throwable e) {
        ErrorHandlerFactory.getInstance().handleError(this, e);
        ACOfflineDownloadException ex = new ACOfflineDownloadException(
                e.getMessage(), e);
        String message = HttpErrorHandler.getOfflineDownloadMessage(getApplicationContext(), ex);
        notifier.notifyDownloadFailed(message);
        sendState(
                "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateFailed",
                null
        );
    }

    /**
     * The data store, user context, connection manager and modules are not assigned anywhere else
     * in this class, so injection must run before the coordinator is built from them.
     */
    private void initialize() {
        ApplicationServices.getSessionComponent().inject(this);
        notifier = new OfflineNotifier(this);
        downloadCoordinator = new OfflineDownloadCoordinator(this, userContext, connectionManager, offlineModules, new SubmissionRepository(dataStore));
        downloadCoordinator.setCallback(this);
    }

    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * The notifier takes total before progress, the reverse of this method's parameter order; the
     * same text becomes the Progress broadcast's message.
     */
    private void showProgress(int section, int progress, int total) {
        String msg;
        msg = String.format(getString(R.string.downloading_format),
                    OfflineModules.getModuleTitle(this, section));
        notifier.notifyProgress(msg, total, progress);
        sendState(
        "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateProgress",
                msg
        );
    }

    /**
     * Clears the previous run's replay state and raises the flag before coordinator.start(), so a
     * repeated "start" command during the run is ignored. If seeding or starting throws, the error
     * is reported, the flag is reset and this start request is stopped.
     */
    private void startDownload(int startId){
        try {
            dataStore.seedData();
            DebugLogger.logTraceMessage(TAG, "Starting" + downloadCoordinator);
            downloading = true;
            lastMessage = null;
            lastState = null;
            downloadCoordinator.start();
        } catch (Exception e) {
            reportError(e);
            downloading = false;
            stopSelf(startId);
        }
    }
    private void notifyStarted() {
        notifier.notifyDownloading();
        sendState(
                "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateStarted",
                null
        );
    }

    private void showToast(String msg) {
        ToastUtils.showLongToast(this, msg);
    }

    /**
     * OfflineDownloadCallback implementation.
     */
    @Override
    public void onProgress(int section, int progress, int total) {
        showProgress(section, progress, total);
    }

    @Override
    public void onStart() {
        notifyStarted();
    }

    @Override
    public void onComplete() {
        onDownloadComplete();
    }

    @Override
    public void onError(Throwable e) {
        onDownloadFailed(e);
    }


    public class LocalBinder extends Binder {
    }

    /**
     * The binder declares no methods of its own.
     */
    @Override
    public IBinder onBind(Intent intent) {
        DebugLogger.logTraceMessage(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        initialize();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        downloadCoordinator = null;
        notifier = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final BaseBundle extras = intent.getExtras();

        // Without extras or without the key, the command defaults to "start"; any other value
        // matches no case and does nothing.
        String command = "start";
        if(extras != null) {
            command = extras.getString(COMMAND_EXTRA, "start");
        }

        switch (command) {
            case "cancel":
                cancelDownload(startId);
                break;
            case "start":
                if(!ACOfflineDownloadService.isDownloading()) {
                    startDownload(startId);
                }
                break;
        }

        // With START_NOT_STICKY, the system does not recreate the service if its process is
        // killed.
        return Service.START_NOT_STICKY;
    }

}
