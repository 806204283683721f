/*
 * Holds the upload and submission lists passed to SyncController batches.
 */
package app.sync2;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;

import java.util.List;

/**
 * Lists of uploads and form submissions.
 */
public class PendingUploads {
    public List<ACUpload> uploads;
    public List<ACUpload> pendingUploads;
    public List<ACForm2Submission> submissions;

    /**
     * Stops at the first non-empty list; a null list reached before that throws
     * NullPointerException.
     */
    public boolean isEmpty() {
        return uploads.isEmpty() && pendingUploads.isEmpty() && submissions.isEmpty();
    }
}
