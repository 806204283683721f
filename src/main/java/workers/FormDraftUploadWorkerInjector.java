/*
 * Static helpers write the injected submission repository and offline access into the worker's
 * fields; the private constructor keeps the class from being instantiated.
 */
package workers;

import app.form.local.SubmissionRepository;
import device.OfflineAccess;
import com.draderen.careworkerapp.helpers.data.session.workers.FormDraftUploadWorker;

/**
 * Sets the FormDraftUploadWorker members that the session component fills.
 */
public final class FormDraftUploadWorkerInjector {
    private FormDraftUploadWorkerInjector() {
    }

    public static void injectSubmissionRepository(FormDraftUploadWorker instance, SubmissionRepository repository) {
        instance.submissionAdapter = repository;
    }

    /**
     * OfflineAccess is stored in the field named connectionHelper.
     */
    public static void injectOfflineAccess(FormDraftUploadWorker instance, OfflineAccess offlineAccess) {
        instance.connectionHelper = offlineAccess;
    }
}
