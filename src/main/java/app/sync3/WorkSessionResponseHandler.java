/*
 * Receives either the processed work session with an uploads flag, or an error.
 */
package app.sync3;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

public interface WorkSessionResponseHandler {

    void onComplete(ACWorkSession workSession, boolean hasUploads);

    void onError(Exception e);
}
