/*
 * Declares a String-keyed query over infusion maintenance records that delivers results through
 * list callbacks, with a separate load of the lumens for a given id.
 */
package adapter;

import callback.ListCallback;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import data.source.QueryRepository;

public interface InfusionMaintenanceQuery extends QueryRepository<ACInfusionMaintenance, String> {

    @Override
    void load(ListCallback<ACInfusionMaintenance> callback);

    void loadLumens(String pendingId, ListCallback<ACInfusionMaintenanceLumen> callback);
}
