/*
 * Downloads clinical documents for a set of clients by running one ClientDocumentSync at a time,
 * one for each enabled offline module. Calling stop() on this downloader queues the enabled
 * modules as risks, medical history, then progress notes, and launches the head of the queue by
 * calling that task's stop(). Each task's onLoaded moves on to the next task, and an empty queue
 * reports onComplete to the Listener. A task error calls this downloader's start(), which calls
 * start() on the current task before the error is passed on.
 */
package com.draderen.careworkerapp.helpers.data.offline;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACNoteDocument;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import clinical.ClinicalDocumentQuery;
import app.services.ApplicationServices;
import app.sync.BaseController;
import app.sync.ControllerCallback;
import app.sync.OfflineModules;
import device.DebugLogger;
import sync.document.ClientDocumentSync;

public class OfflineDocumentDownloader extends BaseController<OfflineDocumentDownloader.Listener> {

    /**
     * onProgress receives the module preference string resource id of the task about to run.
     */
    public interface Listener {
        void onComplete();

        void onProgress(int resId);

        void error(Throwable th);
    }

    private BaseController currentTask;
    private Queue<BaseController> pendingTasks;
    /**
     * Maps each queued task to the module preference resource id it was queued under; progress
     * reports read it from here.
     */
    private Map<BaseController, Integer> taskPriorities;
    private OfflineModules preferences;
    private Collection<ACClient> clients;

    public OfflineDocumentDownloader(Context context, OfflineModules preferences, Collection<ACClient> clients, Listener callback) {
        super(context, callback);
        this.preferences = preferences;
        this.clients = clients;

        pendingTasks = new LinkedList<>();
        taskPriorities = new HashMap<>();
    }

    /**
     * Null tasks are skipped. Each call adds a new entry, so queueing the modules twice runs them
     * twice.
     */
    private synchronized void enqueue(BaseController task, int taskName) {
        if (task != null) {
            pendingTasks.add(task);
            taskPriorities.put(task, taskName);
        }
    }

    /**
     * Skips queueing when the module is unavailable. The query searches "medical_history", and the
     * task reports back through onTaskFinished or notifyFailed.
     */
    private void queueMedicalHistory() {
        if (!preferences.isModuleAvailable(R.string.prefs_offline_module_medical_history)) {
            DebugLogger.logTrace(this, "Medical History not enabled");
            return;
        }

        DebugLogger.logTrace(this, "Medical History enabled");

        ClinicalDocumentQuery<ACMedicalHistoryDocument> query = new ClinicalDocumentQuery<>(ApplicationServices.getServices(), ACMedicalHistoryDocument.class, getCacheKey(), true);
        query.setSearch("medical_history");

        enqueue(new ClientDocumentSync<>(getContext(), query, clients, new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                DebugLogger.logTrace(this, "Medical History complete");

                onTaskFinished(controller);
            }

            @Override
            public void error(Throwable th) {
                notifyFailed(th);
            }
        }), R.string.prefs_offline_module_medical_history);
    }

    private void queueProgressNotes() {
        if (!preferences.isModuleAvailable(R.string.prefs_offline_module_progress_notes)) {
            DebugLogger.logTrace(this, "Progress Notes not enabled");
            return;
        }

        DebugLogger.logTrace(this, "Progress Notes enabled");

        final ClinicalDocumentQuery<ACNoteDocument> query = new ClinicalDocumentQuery<>(ApplicationServices.getServices(), ACNoteDocument.class, getCacheKey(), true);
        // Same pattern as the other modules, but with a count of 20 set on the query.
        query.setSearch("progress_note").setCount(20);

        enqueue(new ClientDocumentSync<>(getContext(), query, clients, new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                DebugLogger.logTrace(this, "Progress Notes complete");

                onTaskFinished(controller);
            }

            @Override
            public void error(Throwable th) {
                notifyFailed(th);
            }
        }), R.string.prefs_offline_module_progress_notes);
    }

    private void queueRisks() {
        if (!preferences.isModuleAvailable(R.string.prefs_offline_module_risks)) {
            DebugLogger.logTrace(this, "Risks not enabled");
            return;
        }

        DebugLogger.logTrace(this, "Risks enabled");

        final ClinicalDocumentQuery<ACRiskDocument> query = new ClinicalDocumentQuery<>(ApplicationServices.getServices(), ACRiskDocument.class, getCacheKey(), true);
        query.setSearch("risk_assessment");

        enqueue(new ClientDocumentSync<>(getContext(), query, clients, new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                DebugLogger.logTrace(this, "Risks complete");

                onTaskFinished(controller);
            }

            @Override
            public void error(Throwable th) {
                notifyFailed(th);
            }
        }), R.string.prefs_offline_module_risks);
    }

    /**
     * Reached through this downloader's start(); does nothing before any task has been polled.
     */
    private synchronized void cancelCurrent() {
        if (currentTask != null) {
            currentTask.start();
        }
    }

    /**
     * The finished task was already polled, so removing it normally leaves the queue unchanged.
     * With all three modules enabled, the first finish leaves two tasks queued and starts the next
     * one. After the third finish the queue is empty and completion is reported.
     */
    private synchronized void onTaskFinished(BaseController task) {
        pendingTasks.remove(task);
        if (pendingTasks.isEmpty()) {
            notifyComplete();
        } else {
            startNextTask();
        }
    }

    private void notifyComplete() {
        DebugLogger.logTrace(this, "notifyComplete");

        callback.onComplete();
    }

    /**
     * start() runs first, so the running task is reached through cancelCurrent before the listener
     * hears of the error.
     */
    private void notifyFailed(Throwable th) {
        DebugLogger.logError(this, "notifyFailed", th);

        start();
        callback.error(th);
    }

    private void notifyProgress(int taskName) {
        DebugLogger.logTrace(this, "notifyProgress");

        callback.onProgress(taskName);
    }

    /**
     * Returns while isActive() reports true. An empty queue, as when no module is enabled, reports
     * completion at once. Otherwise the polled task becomes currentTask, progress is sent with its
     * module key, and the task is launched through its stop().
     */
    private synchronized void startNextTask() {
        DebugLogger.logTrace(this, "startDownloads");
        if (isActive()) {
            return;
        }

        final BaseController task = pendingTasks.poll();
        currentTask = task;
        if (task != null) {
            notifyProgress(taskPriorities.get(task));
            currentTask.stop();
        } else {
            notifyComplete();
        }
    }

    @Override
    public void start() {
        super.start();

        cancelCurrent();
    }

    @Override
    public void stop() {
        super.stop();

        queueRisks();
        queueMedicalHistory();
        queueProgressNotes();
        startNextTask();
    }
}
