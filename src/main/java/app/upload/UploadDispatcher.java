package app.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACNoteDocument;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.core.util.ObjectFileStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiEndpoints;
import app.error.HttpTask;
import app.error.HttpTaskListener;
import app.http.RequestContext;
import app.net.HttpMethodMapper;

/**
 * Starts the upload service through Intents. Static methods take the service class on each call,
 * while instance methods use the one given to initialize().
 */
public class UploadDispatcher implements UploadListener {
    private static UploadDispatcher instance = null;
    private Context context;
    private Class<? extends Service> serviceClass;

    /**
     * Get singleton instance
     */
    public static UploadDispatcher getInstance() {
        // Null until initialize() has run.
        return instance;
    }

    public static UploadDispatcher initialize(Context context, Class<? extends Service> serviceClass) {
        // Only the first call sets context and serviceClass; later calls return the existing
        // instance and ignore their arguments.
        if(instance == null) {
            instance = new UploadDispatcher();
            instance.context = context;
            instance.serviceClass = serviceClass;
        }

        return instance;
    }

    /**
     * Start a service instance that uploads a note
     */
    public static void uploadNote(Context context, ACNoteDocument note,
                                  Class<? extends Service> serviceClass) throws Exception {
        // create upload object
        ACUpload upload = new ACUpload(note, "note", ApiEndpoints.carePlanUrl(note.getUuid()));
        // No uuid means a new note, so POST; an existing uuid means PUT.
        upload.setRequestType(note.getUuid() == null ? "POST" : "PUT");

        // start upload
        startUpload(context, upload, serviceClass);
    }

    /***
     * Uploads visit note through upload service
     */
    public static void uploadVisitNote(Context context, ACVisitNote visitNote,
                                       Class<? extends Service> serviceClass) throws Exception {
        // Upload url
        String uploadUrl = ApiEndpoints.patientNotesUrl(visitNote.getVisitId());

        // start upload
        ACUpload upload = new ACUpload(visitNote.toJson(),
                                                   "visit_note", uploadUrl);
        startUpload(context, upload, serviceClass);
    }

    /**
     * Start a service instance that uploads the specified upload object
     * @param upload
     */
    public static void startUpload(Context context, ACUpload upload,
                                   Class<? extends Service> serviceClass) {
        ObjectFileStore ostore = ObjectFileStore.INSTANCE;
        // Uploads whose serialized size is over 200000 go to a file, and only the file name
        // travels in the Intent. This keeps large payloads out of the extras, which pass through a
        // size-limited Binder transaction.
        if(ostore.serializedSize(upload) > 200000) {
            // Using file for large sizes
            String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID() + ".tmp";
            ostore.writeObject(context, fileName, upload);

            // Start the service
            Intent iService = new Intent(context, serviceClass);
            // The service reads the upload from the file named under ExtraUploadObjectFile rather
            // than from ExtraUpload.
            iService.putExtra("ACUploadService.CommandExtra", "upload");
            iService.putExtra("ACUploadService.ExtraUploadObjectFile", fileName);
            context.startService(iService);
        } else {
            Intent iService = new Intent(context, serviceClass);
            iService.putExtra("ACUploadService.CommandExtra", "upload");
            // Small uploads travel inline as JSON.
            iService.putExtra("ACUploadService.ExtraUpload", upload.toJson());
            context.startService(iService);
        }
    }

    /**
     * Uploads vital through service
     */
    public static void uploadVital(Context context, ACVital vital, String vitalsLabels,
                                   Class<? extends Service> serviceClass) throws Exception {
        // Upload url
        String uploadUrl = ApiEndpoints.vitalsUrl(vital.getClientId());

        // start upload
        ACUpload upload = new ACUpload(vital.toJson(),
                "vital", uploadUrl);
        // The vitalsLabels string becomes the upload's title.
        upload.setTitle(vitalsLabels);
        startUpload(context, upload, serviceClass);
    }

    public static void uploadFormDrafts(Context context, List<ACForm2Submission> submissions, Class<? extends Service> serviceClass) throws Exception{
        List<ACUpload> uploads = new ArrayList<>();
        for (int i = 0; i < submissions.size(); i++) {
            // A draft id selects the update endpoint for that submission; without one, the
            // submission goes to the drafts endpoint as new.
            String endpoint = submissions.get(i).getDraftSubmissionId() != null
                                                ? "m/api/v1/tasks/forms20/submissions/" + submissions.get(i).getDraftSubmissionId()
                                                : "m/api/v1/tasks/forms20/submissions/drafts";
            Boolean isEdit = submissions.get(i).getDraftSubmissionId() != null;
            ACUpload upload = new ACUpload(submissions.get(i).toJson(),"form_draft_submission",endpoint);
            // 2 for an existing draft, 1 for a new one
            upload.setRequestType(HttpMethodMapper.map(isEdit ? 2 : 1));
            uploads.add(upload);
        }

        // The drafts go in one Intent unless they are too large for one; an empty list still
        // starts the service, with an empty list.
        uploadList(context, uploads, serviceClass);
    }

    public static void uploadList(Context context, List<ACUpload> uploads,
                                  Class<? extends Service> serviceClass) {
        // A list whose serialized size is over 200000 goes one upload at a time through
        // startUpload, which sends large uploads by file, so no Intent outgrows a Binder
        // transaction. A smaller list travels inline as JSON in one Intent.
        if (ObjectFileStore.INSTANCE.serializedSize(new ArrayList<>(uploads)) > 200000) {
            for (ACUpload upload : uploads) {
                startUpload(context, upload, serviceClass);
            }
            return;
        }
        ArrayList<String> uploadJsonArray = new ArrayList<>();
        for(int i = 0; i < uploads.size(); i++) {
            uploadJsonArray.add(uploads.get(i).toJson());
        }
        Intent iService = new Intent(context, serviceClass);
        iService.putExtra("ACUploadService.CommandExtra", "upload_list");
        iService.putStringArrayListExtra("ACUploadService.ExtraUploadList", uploadJsonArray);
        context.startService(iService);
    }

    /**
     * Starts upload service instance that uploads any pending uploads
     * @param context
     * @param retryFailedOnly
     */
    public static void startUploads(Context context, boolean retryFailedOnly, boolean forceUploadServerResponse,
                                    Class<? extends Service> serviceClass) {
        Intent iService = new Intent(context, serviceClass);
        // Sends only the start command and two flags, with no upload data.
        iService.putExtra("ACUploadService.CommandExtra", "start");
        iService.putExtra("ACUploadService.ExtraRetryFailed", retryFailedOnly);
        iService.putExtra("ACUploadService.ExtraForceRetry", forceUploadServerResponse);
        context.startService(iService);
    }

    /**
     * Stops any running upload service
     */
    public static void stopService(Context context, Class<? extends Service> serviceClass) {
        Intent iService = new Intent(context, serviceClass);
        // Matches the service by serviceClass and stops it whatever command it is running.
        context.stopService(iService);
    }

    /**
     * Implementation of UploadListener
     * @param upload
     */
    @Override
    public void accept(ACUpload upload) {
        // Relies on the context and serviceClass stored by the first initialize() call.
        startUpload(context, upload, serviceClass);
    }

    /**
     * Starts the upload service for the given upload.
     */
    public void upload(Context context, ACUpload upload) {
        // Uses the given context, but the service class stored at initialize().
        startUpload(context, upload, serviceClass);
    }

    /**
     * Uploads right away through an HTTP task instead of the upload service.
     */
    public void uploadImmediately(ACUpload upload,
                                  RequestContext reqContext, HttpTaskListener listener) {
        UploadDispatcher2 dispatcher = new UploadDispatcher2(reqContext);
        // Set before createUploader so the uploader is built from an upload that is already marked
        // immediate.
        upload.setForImmediateUpload(true);
        HttpTask uploader = dispatcher.createUploader(upload);
        // The listener is attached before execution so that it receives the task's outcome.
        uploader.setListener(listener);

        // upload immediately
        uploader.refreshAndExecute(true);
    }
}
