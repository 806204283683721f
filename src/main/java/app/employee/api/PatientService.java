/*
 * Fetches client records for patients and facilities. loadExtendedPatients merges both id sets
 * into one comma-separated "ids" parameter for a single request, and loadPatient fetches one
 * client by id. When offline mode is enabled, each method attaches a database-backed helper to its
 * request, a ClientTypeRepository built from the facility ids or a legacy transformer for
 * ACClient; otherwise that slot is null.
 */
package app.employee.api;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import callback.ListCallback;
import callback.ResultCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.data.model.PagedList;
import app.net.QueryBuilder2;
import app.repository.ClientTypeRepository;
import httprequest.CachedArrayRequest;
import httprequest.GenericRequest;
import net.rentarex.ResultTransformer;

import org.apache.commons.lang3.StringUtils;

public class PatientService extends HttpRequestAdapter {

   public PatientService(RequestContext context, Object tag) {
      super(context, tag);
   }


   public PatientService(RequestContext context, Object tag, boolean enableACL) {
      super(context, tag, enableACL);
   }


   public void loadExtendedPatients(Set<Integer> patientIds, Set<Integer> facilityIds, ListCallback<ACClient> callback) {
      // With no ids at all the caller gets an empty list at once and no request is sent.
      if (patientIds.isEmpty() && facilityIds.isEmpty()) {
         callback.onSuccess(new PagedList<ACClient>(new ArrayList<ACClient>()));
         return;
      }
      // The HashSet drops duplicates: patients {1, 2} and facilities {2, 9} give a query of
      // "1,2,9", in no fixed order.
      Set<Integer> all = new HashSet<>();
      all.addAll(facilityIds);
      all.addAll(patientIds);
      String query = StringUtils.join(all, ",");
      QueryBuilder2 queryBuilder = new QueryBuilder2();
      // The offline repository is only used when offline mode is on
      ClientTypeRepository repository = isOfflineEnabled() ? new ClientTypeRepository(facilityIds, dbHelper) : null;
      // The built query string is appended directly to the extended patients path.
      String path = queryBuilder.addParam("ids", query).build();
      CachedArrayRequest request = new CachedArrayRequest<>(ACClient[].class, repository, callback);
      getRequest("m/api/v1/patients/extended" + path, null, request);
   }


   public void loadPatient(int id, ResultCallback<ACClient> callback) {
      // With offline mode off the transformer is null and the response goes straight to the
      // callback.
      ResultTransformer legacyTransformer = isOfflineEnabled() ? newLegacyDbRequest(ACClient.class) : null;
      GenericRequest request = new GenericRequest<>(ACClient.class, legacyTransformer, callback);
      getRequest("m/api/v1/patients/" + id, null, request);
   }
}
