package app.alert;

import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobDetails;

import callback.ResultCallback;

/**
 * The result arrives through the callback, not as a return value.
 */
public interface PrintJobFetcher {
    /**
     * fetch the target PrintJobDetails with its id
     *
     * @param id       PrintJob's id
     * @param callback Return Result of once fetching.
     */
    public void fetchPrintJobDetails(String id, ResultCallback<PrintJobDetails> callback);
}
