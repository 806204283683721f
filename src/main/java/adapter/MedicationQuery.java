/*
 * Declares a String-keyed medication query whose code and client filters return the query so they
 * can be chained.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import data.source.QueryRepository;

public interface MedicationQuery extends QueryRepository<ACMedication, String> {

    MedicationQuery setCode(String code);

    MedicationQuery setClientId(Integer patientId);
}
