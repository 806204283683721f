/*
 * Uploads stored items to the server one at a time, keeping pending, failed and completed uploads
 * both in memory and in UploadDao. enqueueUpload saves and queues an upload, and
 * tryStartNextUpload posts the head of pending when the queue is connected, authenticated,
 * unpaused and idle. The HTTP task then calls onSuccess or onError here, which moves the upload,
 * broadcasts its state and tries the next one. Connection and auth errors leave the upload
 * pending, while other errors move it to failed, from which resumeQueue with retry requeues it.
 * reloadQueues must fill the collections before use, and UploadQueueMembersInjector must set
 * sessionSaver and formatter.
 */
package app.upload;

import android.content.Context;
import android.content.Intent;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.queue.exceptions.ACUploadFailedException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.httpclient.exception.HttpAuthException;
import com.draderen.httpclient.exception.HttpConnectionException;
import com.draderen.httpclient.exception.HttpRequestException;

import app.db2.ACDbHelper;
import app.error.HttpTask;
import app.error.HttpTaskListener;
import app.formupload.UploadRequest;
import app.formupload.WorkSessionUploadRequest;
import app.httperror.ErrorHandlerFactory;
import app.http.RequestContext;
import app.res.ids.Strings;
import app.sync3.WorkSessionResponseHandler;
import app.sync3.WorkSessionUploader;
import app.text.util.TextResource;
import broadcast.BroadcastSender;
import device.OfflineAccess;
import logging2.Logger;
import privacy.JsonFormatter;
import upload.db.UploadDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Queue for uploading data to the server.
 * <p/>
 * Every upload is broadcasted when enqueued, and with success or failure.
 * <p>
 * Main queue methods:
 * pauseQueue - pause queue before start adding batch
 * enqueueUpload - submit object for upload.
 * resumeQueue - start upload process. Queue will start from the first pending upload task
 * <p>
 * <p>
 * Normal flow:
 * 1. Method add task to the queue
 * 2. If queue "isPaused" does nothing
 * 3. Otherwise pick next task and post HTTP request
 * 4. When upload succeeded or failed unrecoverably repeat everything from step 2
 * <p>
 * When resume queue in retry mode failed uploads are moved back to the pending queue
 */
public class UploadQueue implements HttpTaskListener {
    protected Context context;
    protected RequestContext services;
    protected ACDbHelper dataRepository;
    protected Logger logger;
    protected OfflineAccess sessionManager;
    protected ACUserSettings userSettings;
    /**
     * Set through UploadQueueMembersInjector, not the constructor; syncWorkSession uses it to
     * broadcast the changed work session.
     */
    protected BroadcastSender sessionSaver;
    /**
     * Also injected; it is used only when the improved logging flag is on, to redact request and
     * response bodies before they are logged.
     */
    protected JsonFormatter formatter;

    /**
     * Persistent store of uploads: enqueue, completion and failure are written here, and
     * reloadQueues rebuilds the in-memory collections from it.
     */
    private UploadDao database;

    // pendingUploads is queue of uploads which were not uploaded successfully yet
    private Queue<ACUpload> pendingUploads;
    /**
     * Uploads that failed with a non-recoverable error; like pendingUploads it stays null until
     * reloadQueues runs.
     */
    private Queue<ACUpload> failedUploads;
    /**
     * Grows as uploads complete and is replaced only by reloadQueues; getCompletedUploads hands
     * out this same list.
     */
    private List<ACUpload> completedUploads = new ArrayList<>();

    /**
     * True from posting an upload until its onSuccess or onError, so at most one HTTP upload runs
     * at a time.
     */
    private boolean uploadInProgress;
    /**
     * Set by pauseQueue and cleared only by resumeQueue; while set, uploads are saved and queued
     * but not posted.
     */
    private boolean paused;

    /**
     * Takes its collaborators from the request context but neither loads the queues nor sets
     * sessionSaver and formatter, so reloadQueues and the injector must run before the queue is
     * used.
     */
    public UploadQueue(RequestContext services) {
        this.context = services.getContext();
        this.database = new UploadDao(context);
        this.sessionManager = services.getSessionStore();
        this.logger = services.getLogger();
        this.dataRepository = services.getDbHelper();
        this.userSettings = services.getUserSettings();
        this.services = services;
    }

    /*
     * Status updates methods
     */
    private void setUploadInProgress(boolean inProgress) {
        uploadInProgress = inProgress;
    }

    /*
     * HTTP Methods
     */
    private void postUpload(ACUpload upload) {
        // A fresh dispatcher is made per upload to build its HttpTask; the casts to UploadRequest
        // in onSuccess and onError rely on that task being an UploadRequest.
        UploadDispatcher2 dispatcher = new UploadDispatcher2(services);
        HttpTask uploader = dispatcher.createUploader(upload);
        logger.debug("ACUploadQueue", "postQueue: data = " + upload);
        logger.verbose("Upload", uploader.getUrl() + " type: " + upload.getDataType() + " uploadId:" + upload.getId() + " queueHashCode:" + hashCode());
        // Registering this queue as listener routes the result back to onSuccess or onError, which
        // are the only places uploadInProgress is cleared.
        uploader.setListener(this);
        uploader.refreshAndExecute(true);
    }

    /**
     * Uploads the work session with the queue paused, then resumes the queue
     * unless it was already paused before.
     */
    private void syncWorkSession(final WorkSessionUploadRequest upload) {
        // Captured before pausing so the callbacks below leave a queue that the caller had already
        // paused still paused.
        final boolean wasPaused = isPaused();
        // Keeps the queue from posting another upload while the work session is processed; uploads
        // enqueued meanwhile are only saved and queued.
        pauseQueue();
        final ACWorkSession workSession = upload.getWorkSession();
        new WorkSessionUploader(workSession, new WorkSessionResponseHandler() {
            @Override
            public void onComplete(ACWorkSession session, boolean needsRefreshQueue) {
                sessionSaver.sendWorkSessionChanged(session);
                if (needsRefreshQueue) {
                    // Replaces all three in-memory collections with what the database holds,
                    // dropping references callers took from the getters.
                    reloadQueues();
                }
                if (!wasPaused) {
                    // Resumes without retry, so failed uploads stay in failedUploads.
                    resumeQueue(false, false);
                }
            }

            @Override
            public void onError(Exception e) {
                // Logs the work session id and uuid with the error; the upload itself was already
                // marked complete and is not retried.
                Map<String, String> extra = new HashMap<>();
                extra.put("work_session_id", String.valueOf(workSession.getId()));
                extra.put("work_session_uuid", workSession.getUuid());
                logger.errorDetailed("ACUploadQueue", e, "ACWorkSessionResponseHandler failed", extra);
                if (!wasPaused) {
                    resumeQueue(false, false);
                }
            }
        }).process(dataRepository, userSettings.getId());
    }

    /*
     * Utility methods
     */
    private void requeueFailed(boolean includeFormSubmissions) {
        // This only copies into pendingUploads. refreshQueue then removes the requeued uploads
        // from failedUploads, so skipped form submissions stay there for a later retry.
        for (ACUpload upload : failedUploads) {
            // form submissions are requeued only if includeFormSubmissions flag set
            if (!includeFormSubmissions && upload.getDataType().equals("form_submission")) continue;
            // Example: failed = [A (vital), B (form_submission)] with includeFormSubmissions false
            // adds only A to pending.
            pendingUploads.add(upload);
        }
    }

    /**
     * After upload request completed we proceed with updating temporary internal db id mapping
     * with real data id assigned by the server
     */
    private void dispatchUpload(UploadRequest upload, String responseBody) {
        // Work session uploads get a full sync instead of a uuid map update, and their response
        // body is not used here.
        if (upload instanceof WorkSessionUploadRequest) {
            syncWorkSession(((WorkSessionUploadRequest) upload));
        } else {
            // Records the server id against the uploaded row's uuid; skip warnings (no target
            // class or no id in the response) are ignored, and only save errors are logged as
            // non-fatal.
            new UuidMapUpdater(upload.getUpload(), responseBody, new ResponseHandler() {
                @Override
                public void onWarning(Exception e) {
                    // do nothing
                }

                @Override
                public void onError(Exception e) {
                    logger.nonFatal("ACUploadQueue", e);
                }

                @Override
                public void onSuccess(Integer id) {
                    logger.debug("ACUploadQueue", "uploadResponseHandlerComplete : id = " + id);
                }
            }).updateUuidMap(dataRepository.getRuntimeDao(ACDbUuidMap.class));
        }
    }


    /*
     * Upload queue logic
     */
    private synchronized void refreshQueue(boolean retry, boolean includeFormSubmissions) {
        // forceSync from resumeQueue arrives here as includeFormSubmissions, so failed form
        // submissions return to pending only when both retry and forceSync are true.
        if (retry) {
            requeueFailed(includeFormSubmissions);
            // Continuing the example, A is now in pending and is dropped here, leaving failed =
            // [B]; removeAll compares against the whole pending queue by equals.
            failedUploads.removeAll(pendingUploads);
        }
        // Runs even without retry, so resumeQueue(false, ...) simply restarts posting from the
        // head of pending.
        tryStartNextUpload();
    }

    private synchronized boolean tryStartNextUpload() {
        // peek leaves the upload at the head; it is removed only by markUploadComplete or
        // markUploadFailed, so after a connection or auth error the same upload is tried again
        // next time.
        final ACUpload nextUpload = pendingUploads.peek();
        if (nextUpload == null)
            return false;

        // Connectivity and auth are checked before the paused and busy flags, so even a paused or
        // busy queue broadcasts a failure for the head upload when offline or logged out; that
        // upload stays pending.
        if (!isConnected()) {
            broadcastFailed(nextUpload, new HttpConnectionException(nextUpload.getUrl(), nextUpload.getMethod(), nextUpload.getDataJson()));
            return false;
        }

        if (!isUserAuthenticated()) {
            broadcastFailed(nextUpload, new HttpAuthException(nextUpload.getUrl(), nextUpload.getMethod(), nextUpload.getDataJson()));
            return false;
        }

        // This is the only path that returns true, meaning a request was actually posted; the busy
        // flag is set first so any further call sees the queue as occupied.
        if (!isPaused() && !isUploadInProgress()) {
            setUploadInProgress(true);
            postUpload(nextUpload);
            return true;
        }

        return false;
    }

    /**
     * Resume queue should be explicitly called by user
     */
    public void resumeQueue(boolean retry, boolean forceSync) {
        paused = false;
        refreshQueue(retry, forceSync);
    }

    /**
     * Pause queue, uploads will be enqueued but not posted until the queue is resumed
     */
    public void pauseQueue() {
        // Only sets the flag: an upload already posted still finishes and is moved as usual, but
        // no next upload starts until resumeQueue.
        paused = true;
    }

    /**
     * Trigger when upload finished successfully
     */
    protected void markUploadComplete(UploadRequest request, String responseBody) {
        ACUpload upload = request.getUpload();
        // The logged flag reports whether the upload was still in pending when its result arrived.
        boolean removed = pendingUploads.remove(upload);
        logger.debug("ACUploadQueue", "uploadComplete: Upload completed, element removed from upload queue? = " + removed);
        completedUploads.add(upload);
        // Stamps the response and completion time on the upload so that update persists it as
        // complete.
        upload.setComplete(responseBody, new Date());
        database.update(upload);
        // Dispatch runs last, after the upload is persisted as complete, so a failed uuid map
        // update or work session sync does not undo the completion.
        dispatchUpload(request, responseBody);
    }

    /**
     * Trigger when upload failed with unrecoverable error (e.g. server returned error code)
     */
    protected void markUploadFailed(UploadRequest request, Exception error) {
        ACUpload upload = request.getUpload();
        boolean removed = pendingUploads.remove(upload);
        logger.debug("ACUploadQueue", "uploadFailed: Upload failed, element removed from upload queue? = " + removed);
        // Failed uploads stay here until a resumeQueue with retry moves them back to pending.
        failedUploads.add(upload);
        upload.setFailed(request.getStatusCode(), error.getMessage(), new Date());
        try {
            // A DB error here is logged and reported through ErrorHandlerFactory, but the
            // in-memory move to failedUploads stands and the logging below still runs.
            database.save(upload);
        } catch (DbTransactException e) {
            logger.nonFatal("ACUploadQueue", e);
            ErrorHandlerFactory.getInstance().handleError(getContext(), new ACUploadFailedException(e));
        }

        String exceptionMessage = "Upload Failed : Type " + request.getUpload().getDataType();
        Map<String, String> extra = new HashMap<>();
        extra.put("upload_type", upload.getDataType());
        extra.put("upload_id", upload.getId());
        extra.put("upload_title", upload.getTitle());

        // With the improved logging flag, request and response bodies are added only after
        // formatter.redact, together with the error code that setFailed stored above.
        if(FeatureFlagsKt.isEnabled(FeatureFlag2.IMPROVED_LOGGING_UPLOAD_QUEUE)){
            exceptionMessage = "Upload Failed (Improved logging): Type " + request.getUpload().getDataType();
            extra.put("upload_request_body", formatter.redact(request.getRequestBody()));
            extra.put("upload_error_response_code", String.valueOf(upload.getErrorCode()));
            extra.put("upload_response_body", formatter.redact(upload.getResponse()));
        }

        // Wraps the HTTP error in ACUploadFailedException, with the upload type, id and title in
        // extra.
        logger.errorDetailed("ACUploadQueue",
                new ACUploadFailedException(exceptionMessage, error), exceptionMessage, extra);
    }

    /*
     * HTTP task upload listener
     */
    @Override
    public void onError(HttpTask task, HttpRequestException error) {
        UploadRequest uploadRequest = (UploadRequest)task;
        final ACUpload uploadData = uploadRequest.getUpload();
        logger.logExceptionOnce("ACUploadQueue", error, "uploadFailed: data = " + uploadData, null);
        // Cleared before any tryStartNextUpload below, which would otherwise see the queue busy.
        setUploadInProgress(false);

        // Auth and connection errors count as recoverable: the upload is neither moved nor
        // persisted and stays at the head of pending, and no next upload is started, so the queue
        // waits for resumeQueue or enqueueUpload to try again.
        boolean isRecoverable = error instanceof HttpAuthException || error instanceof HttpConnectionException;
        if (!isRecoverable) {
            markUploadFailed(uploadRequest, error);
            tryStartNextUpload();
        }
        // Every error is broadcast, after any next upload has already been posted.
        broadcastFailed(uploadData, error);
    }

    @Override
    public void onSuccess(HttpTask task, String responseBody) {
        UploadRequest uploadRequest = (UploadRequest)task;
        ACUpload uploadData = uploadRequest.getUpload();
        logger.debug("ACUploadQueue", "uploadComplete: data = " + uploadData);
        // The upload is persisted and removed from pending before the success broadcast, so
        // receivers that read the queue see it as completed.
        markUploadComplete(uploadRequest, responseBody);
        broadcastSuccess(uploadData);
        // Cleared before tryStartNextUpload, which would otherwise see the queue busy and post
        // nothing.
        setUploadInProgress(false);
        tryStartNextUpload();
    }

    /*
     * Add upload to the queue and if it's not blocked by other upload - start it immediately
     */

    /**
     * Adds job to upload queue
     */
    public void enqueueUpload(ACUpload upload) throws Exception {
        logger.debug("ACUploadQueue", "add: data = " + upload);
        // Only form draft submissions whose uuid matches a draft still pending are skipped;
        // nothing is saved or broadcast for them.
        if (isDuplicateDraft(upload)) {
            logger.debug("ACUploadQueue", "add: Form draft duplicated! skipping...");
            return;
        }

        try {
            // Saved before it is queued, so a DB failure throws ACUploadFailedException and leaves
            // the in-memory queue and broadcasts untouched.
            database.save(upload);
        } catch (DbTransactException e) {
            throw new ACUploadFailedException(e);
        }
        pendingUploads.add(upload);
        broadcastEnqueued(upload);
        // Posts at once only if the queue is idle, unpaused, connected and authenticated;
        // otherwise the upload waits in pending, or a failure is broadcast when offline or logged
        // out.
        tryStartNextUpload();
    }


    /*
     * Intent broadcasting API
     */
    /**
     * Action string for broadcasts for the upload status changes
     */
    public static final String ActionDownloadChanged = "ACUploadQueue.ActionUploadChanged";
    /**
     * Extras carried by each broadcast: the upload, one of the three UploadState values, and the
     * error, which is null for enqueued and success.
     */
    public static final String ExtraUploadData = "ACUploadQueue.ExtraUploadData";
    public static final String ExtraUploadState = "ACUploadQueue.ExtraUploadState";
    public static final String ExtraUploadError = "ACUploadQueue.ExtraUploadError";
    public static final String UploadStateEnqueued = "ACUploadQueue.UploadStateEnqueued";
    public static final String UploadStateSuccess = "ACUploadQueue.UploadStateSuccess";
    public static final String UploadStateFailed = "ACUploadQueue.UploadStateFailed";

    /**
     * Reads back the extras that broadcastUploadState puts in.
     */
    public static Throwable getUploadError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(ExtraUploadError);
    }

    public static String getUploadState(Intent intent) {
        return intent.getStringExtra(ExtraUploadState);
    }

    public static ACUpload getUploadData(Intent intent) {
        return (ACUpload) intent.getSerializableExtra(ExtraUploadData);
    }

    /**
     * Converts upload data and state to a text resource suitable to display in UI
     */
    public static TextResource toUploadStatus(Intent intent) {
        // dataId is null for types that UploadTypes does not map.
        Integer dataId = UploadTypes.getTypeResourceId(getUploadData(intent).getDataType());
        int stateId = Strings.upload_state_enqueued;
        // Switching on a String throws NullPointerException if the intent has no state extra, and
        // an unknown state keeps the enqueued text; example: state UploadStateFailed with type
        // "vital" gives IntResourceText(upload_state_failed, upload_type_vital).
        switch (getUploadState(intent)) {
            case UploadStateSuccess:
                stateId = Strings.upload_state_success;
                break;
            case UploadStateEnqueued:
                // keep the default
                break;
            case UploadStateFailed:
                stateId = Strings.upload_state_failed;
                break;
        }
        return new TextResource.IntResourceText(stateId, dataId);
    }

    /*
     * UploadStateChanged listener senders
     */
    protected void broadcastUploadState(ACUpload uploadData, String eventCode, Throwable error) {
        // Every state change uses the same action; receivers tell events apart by the state extra.
        Intent intent = new Intent(ActionDownloadChanged)
                .putExtra(ExtraUploadData, uploadData)
                .putExtra(ExtraUploadState, eventCode)
                .putExtra(ExtraUploadError, error);

        BroadcastSender.sendLocalIntent(getContext(), intent);
    }

    protected void broadcastEnqueued(ACUpload uploadData) {
        broadcastUploadState(uploadData, UploadStateEnqueued, null);
    }

    protected void broadcastFailed(ACUpload uploadData, Throwable error) {
        broadcastUploadState(uploadData, UploadStateFailed, error);
    }

    protected void broadcastSuccess(ACUpload uploadData) {
        broadcastUploadState(uploadData, UploadStateSuccess, null);
    }

    /*
     * Self managing uploads
     */
    public List<ACForm2Submission> filterDraftSubmissions(List<ACUpload> uploads) {
        // Keeps only uploads of type form_draft_submission whose JSON parses to a submission
        // flagged as draft; for example, a vital, a draft form_draft_submission and a non-draft
        // form_draft_submission yield one submission.
        List<ACForm2Submission> submissions = new ArrayList<>();
        for (int i = 0; i < uploads.size(); i++) {
            ACUpload uploadItem = uploads.get(i);
            if (uploadItem.getDataType().equals("form_draft_submission")) {
                ACForm2Submission submission = new ACJsonSerializer().fromJson(uploads.get(i).getDataJson(), ACForm2Submission.class);
                if (submission != null && submission.isDraft()) {
                    submissions.add(submission);
                }
            }
        }
        return submissions;
    }

    /**
     * Returns the live list, not a copy; reloadQueues swaps in a new list, so references taken
     * earlier stop tracking the queue.
     */
    public List<ACUpload> getCompletedUploads() {
        return completedUploads;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Live queue; the same reloadQueues caveat applies.
     */
    public Queue<ACUpload> getFailedUploads() {
        return failedUploads;
    }

    /**
     * Live queue that the upload loop itself reads and modifies.
     */
    public Queue<ACUpload> getPendingUploads() {
        return pendingUploads;
    }

    /**
     * Is currently logged user valid
     */
    public boolean isUserAuthenticated() {
        return sessionManager.isAuthenticated();
    }

    /**
     * Network connection status, kept separate from the authentication state
     */
    public boolean isConnected() {
        return sessionManager.isValid();
    }

    /**
     * Only form_draft_submission uploads that parse as drafts can be duplicates, and only pending
     * uploads are compared; failed and completed ones are not checked.
     */
    public boolean isDuplicateDraft(ACUpload upload) {
        boolean isDup = false;
        if (upload.getDataType().equals("form_draft_submission")) {
            ACForm2Submission json = new ACJsonSerializer().fromJson(upload.getDataJson(), ACForm2Submission.class);
            if (json != null && json.isDraft()) {
                // Copied into a list because filterDraftSubmissions takes a List and
                // pendingUploads is a Queue.
                List<ACForm2Submission> submissionsInQueue = filterDraftSubmissions(new ArrayList<>(getPendingUploads()));
                for (int i = 0; i < submissionsInQueue.size(); i++) {
                    ACForm2Submission submissionItem = submissionsInQueue.get(i);
                    // Matching is by submission uuid, so two drafts of the same submission count
                    // as one even if their contents differ.
                    if (json.getUuid().equals(submissionItem.getUuid())) {
                        isDup = true;
                        break;
                    }
                }
            }
        }
        return isDup;
    }

    public boolean isUploadInProgress() {
        return uploadInProgress;
    }

    public boolean isPaused() {
        return paused;
    }

    public void reloadQueues() {
        try {
            // Assigned one at a time, so a DB error partway leaves earlier collections reloaded
            // and later ones unchanged, which is null on the first call.
            pendingUploads = new LinkedList<>(database.findPending());
            failedUploads = new LinkedList<>(database.findFailed());
            completedUploads = new ArrayList<>(database.findCompleted());
        } catch (DbTransactException e) {
            ErrorHandlerFactory.getInstance().handleError(getContext(), new ACUploadFailedException(e));
        }
    }
}
