package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit;
import data.source.ByIdLoader;
import callback.ResultCallback;

/**
 * Loads virtual visits by id through ByIdLoader. The two invite calls report their result through
 * ResultCallback.
 */
public interface VirtualVisitApi2 extends ByIdLoader<ACVirtualVisit, Integer> {
    void sendInvite(Integer visitId, ResultCallback<ACVirtualVisit> callback);

    void submitVisitId(Integer visitId, ResultCallback<ACVirtualVisit> callback);
}
