/*
 * Declares a String-keyed wound care query whose code and client filters return the query so they
 * can be chained.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import data.source.QueryRepository;

public interface WoundCareQuery extends QueryRepository<ACWoundCare, String> {

    WoundCareQuery setCode(String code);

    WoundCareQuery setClientId(Integer clientId);
}
