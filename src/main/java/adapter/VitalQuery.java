/*
 * Declares a String-keyed query over vitals whose type, date-range and client filters each return
 * the query so they can be chained.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import data.source.QueryRepository;

import java.util.Date;

public interface VitalQuery extends QueryRepository<ACVital, String> {

    VitalQuery setType(String typeName);

    VitalQuery setFromDate(Date date);

    VitalQuery setToDate(Date date);

    VitalQuery setClientId(Integer clientId);
}
