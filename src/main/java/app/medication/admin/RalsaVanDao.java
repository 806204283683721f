/*
 * Query repository for RalsaVan records keyed by Integer. It adds a bulk save, callback-based
 * fetches of an administrations response and of a record response, and setters for a filter and a
 * client id. Results and completion come back through callbacks instead of return values.
 */
package app.medication.admin;

import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan;
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanFilter;
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanRecordResponse;
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationAdministrationsResponse;

import java.util.List;

import data.source.QueryRepository;

import callback.CompletionCallback;

import callback.ResultCallback;

public interface RalsaVanDao extends QueryRepository<RalsaVan, Integer> {
     void fetchAdministrations(ResultCallback<MedicationAdministrationsResponse> callback);

     void setFilter(RalsaVanFilter filter);

     void saveAll(List<RalsaVan> records, CompletionCallback callback);

     void fetchRecord(ResultCallback<RalsaVanRecordResponse> callback);

     void setClientId(Integer clientId);
}
