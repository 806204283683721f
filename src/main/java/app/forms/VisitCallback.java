package app.forms;

import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import callback.ResultCallback;

/**
 * Visit result callback that gives conflict and precondition exceptions their own handlers,
 * alongside onResult and error.
 */
public interface VisitCallback extends ResultCallback<ACVisit> {

    void onConflict(ACHttpVisitConflictException conflict);

    void onPreconditionFailed(ACHttpVisitPreconditionException preconditionFailed);
}
