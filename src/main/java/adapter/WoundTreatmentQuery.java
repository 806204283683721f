/*
 * Names the String-keyed query over wound treatments; it adds no methods.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import data.source.QueryRepository;

public interface WoundTreatmentQuery extends QueryRepository<ACWoundTreatment, String> {

}
