/*
 * Declares a String-keyed query over infusions that can be narrowed to one client.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import data.source.QueryRepository;

public interface InfusionQuery extends QueryRepository<ACInfusion, String> {

    InfusionQuery setClientId(Integer clientId);
}
