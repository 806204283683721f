/*
 * Contract for loading a PDF document: the presenter takes a document or a document id, and the
 * view looks up a downloaded file by name, shows the PDF or a load error, and schedules a later
 * job status check.
 */
package com.draderen.careworkerapp.fragments.pdf;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import app.alert.Alert;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import java.io.File;

public interface IPdfLoaderContract {
    public interface Presenter extends IACBasePresenter {

        void loadPdf(String documentId);

        void setDocument(Alert document);
    }

    public interface View extends IACBaseView {
        File getDownloadedFile(String fileName);

        void showPdf(File pdfFile);

        void showLoadError();

        void waitThenCheckJobStatus(String jobId, long waitMillis);

        final class DefaultImpls {
            // Applies the default wait of 2000 ms when bit 2 of the mask is set
            public static void waitThenCheckJobStatus(View view, String jobId, long waitMillis, int mask, Object handler) {
                // A non-null handler marks a super call, which this helper cannot make, so it ends
                // in the exception below.
                if (handler == null) {
                    if ((mask & 2) != 0) {
                        waitMillis = 2000;
                    }
                    view.waitThenCheckJobStatus(jobId, waitMillis);
                    return;
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: waitThenCheckJobStatus");
            }
        }
    }
}
