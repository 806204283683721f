package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit;
import data.source.ByIdLoader;
import callback.ResultCallback;

/**
 * Loads virtual visits by id through ByIdLoader. Two fetch methods report their result through
 * ResultCallback.
 */
public interface VirtualVisitApi2 extends ByIdLoader<ACVirtualVisit, Integer> {
    void fetchVisit(Integer offset, ResultCallback<ACVirtualVisit> callback);

    void fetchById(Integer id, ResultCallback<ACVirtualVisit> callback);
}
