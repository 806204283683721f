/*
 * Names the String-keyed query over medication administration records; it adds no methods.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import data.source.QueryRepository;

public interface MedicationAdminQuery extends QueryRepository<ACMedicationAdmin, String> {

}
