package app.alert;

import com.draderen.careworkerapp.data_legacy.model.printing.HasPrintJobId;

import callback.ResultCallback;

/**
 * Results must implement HasPrintJobId, so callers can read the job id from them.
 */
public interface PrintJobSubmitter<T extends HasPrintJobId> {
    /**
     * submit print job with details
     *
     * @param alert      alert to be printed
     * @param callback   return result of printing
     */
    public void submitPrintJob(Alert alert, ResultCallback<T> callback);
}
