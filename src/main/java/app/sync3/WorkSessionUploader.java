/*
 * Saves one work session to a user's local store, rewrites queued uploads that still name it by
 * uuid, and reports to a response handler. process saves, then calls updateQueue and passes the
 * session to onComplete with a flag for whether any upload was rewritten. A missing session or any
 * exception reaches onError wrapped in ACWorkSessionResponseHandlerException.
 */
package app.sync3;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.queue.worksession.ACWorkSessionResponseHandlerException;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import app.db.ModelRepository;
import app.db2.ACDbHelper;
import device.DebugLogger;
import worksession.LocalWorkSessionDataSource;
import upload.db.UploadDao;

public class WorkSessionUploader {
    /**
     * Read once when the uploader is created; when enabled, form draft submission uploads are
     * skipped along with the types that are always skipped.
     */
    boolean excludeFormUploads = FeatureFlagsKt.isEnabled(FeatureFlag2.EXCLUDE_FORM_UPLOADS_WORK_SESSION_UUID);
    private ACWorkSession workSession;
    private WorkSessionResponseHandler responseHandler;

    public WorkSessionUploader(ACWorkSession workSession, WorkSessionResponseHandler responseHandler) {
        this.workSession = workSession;
        this.responseHandler = responseHandler;
    }

    private UploadDao createUploadQueue(ACDbHelper dbHelper) {
        return new UploadDao(dbHelper);
    }

    // Replaces the work session's uuid with its id in the data of pending uploads.
    private boolean updateQueue(ACDbHelper dbHelper, ACWorkSession workSession) throws Exception {
        boolean hasUploads = false;
        String uuid = workSession.getUuid();
        DebugLogger.logTrace(this, "updateQueue: guid = " + uuid);
        for (ACUpload upload : createUploadQueue(dbHelper).findIncomplete()) {
            // Uploads of type work_session or form_submission are never rewritten, and
            // form_draft_submission is also skipped when the flag is on; any other type is checked
            // for the uuid.
            if (!("work_session".equals(upload.getDataType()) || "form_submission".equals(upload.getDataType())) && (excludeFormUploads ? !"form_draft_submission".equals(upload.getDataType()) : true)) {
                String originalJson = upload.getDataJson();
                if (originalJson.contains(uuid)) {
                    DebugLogger.logTrace(this, "updateQueue: guid found : " + upload.getDataType() + " : " + upload);
                    // replace swaps every occurrence anywhere in the JSON text, not just in one
                    // field; with id 42 each copy of the uuid becomes the text 42.
                    upload.setDataJson(originalJson.replace(uuid, "" + workSession.getId()));
                    createUploadQueue(dbHelper).update(upload);
                    hasUploads = true;
                    DebugLogger.logTrace(this, "updateQueue: guid replaced : " + upload.getDataType() + " : " + upload);
                }
            }
        }
        return hasUploads;
    }

    protected void notifySuccess(ACWorkSession workSession, boolean hasUploads) {
        this.responseHandler.onComplete(workSession, hasUploads);
    }

    protected void notifyFailure(Exception e) {
        this.responseHandler.onError(new ACWorkSessionResponseHandlerException(e));
    }

    public void process(ACDbHelper dbHelper, int userId) {
        ACWorkSession workSession;
        DebugLogger.logTrace(this, "process: work session = " + this.workSession);
        ModelRepository<ACWorkSession, Integer> repository = new LocalWorkSessionDataSource(dbHelper, userId);
        try {
            workSession = this.workSession;
            if (workSession != null) {
                // Saving comes before updateQueue, so the id written into uploads is read after
                // the save; if saving throws, no upload is touched.
                repository.save(workSession);
                notifySuccess(this.workSession, updateQueue(dbHelper, this.workSession));
            } else {
                notifyFailure(new NullPointerException("No work session found"));
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the handler's onComplete, in which case
            // onError is called as well.
            notifyFailure(e);
        }
    }
}
