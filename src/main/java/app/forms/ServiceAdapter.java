/*
 * Wraps scheduler service endpoints. It can assign a reason code, check whether a first visit is
 * needed before a given start time, and load one service, a client's services or services for a
 * set of ids. The load methods pass newLegacyDbRequest(ACService.class) into GenericRequest or
 * CachedArrayRequest together with the caller's callback.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceRequiredFirstVisit;
import com.draderen.core.util.DateUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CompletionCallback;
import callback.ListCallback;
import callback.ResultCallback;
import app.data.model.PagedList;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.net.QueryBuilder2;
import httprequest.CachedArrayRequest;
import httprequest.GenericRequest;
import httprequest.VoidRequest;

@Instrumented
public class ServiceAdapter extends HttpRequestAdapter {

    public ServiceAdapter(RequestContext context, Object targetObject) {
        super(context, targetObject);
    }

    public ServiceAdapter(RequestContext context, Object targetObject, boolean readOnly) {
        super(context, targetObject, readOnly);
    }

    public void assignReasonCode(int serviceId, ACReasonCode reasonCode, CompletionCallback callback) {
        String url = "m/api/v1/scheduler/service"
                .concat(String.format(Locale.US, "/%d/assign_reason_code", serviceId));
        String body;
        try {
            JSONObject payload = new JSONObject();
            // Only the reason code's id is sent. A JSON failure goes to the callback and stops
            // before any request.
            payload.put("reason_code", reasonCode.getId());
            body = JSONObjectInstrumentation.toString(payload);
        } catch (JSONException e) {
            callback.error(e);
            return;
        }
        deleteRequest(url, body, new VoidRequest(callback));
    }

    public void checkFirstVisitRequired(int serviceId, Date visitStartAt, Integer excludedVisitId, ResultCallback<ACServiceRequiredFirstVisit> callback) {
        // For serviceId 12 the path ends in "services/12/first_visit/check_required". The start
        // time is sent ISO formatted, and the excluded visit id is sent as given.
        String url = String.format(Locale.US, "%s/%d/first_visit/check_required", "m/api/v1/scheduler/services", serviceId);
        Map<String, Object> params = new HashMap<>();
        params.put("start_at", DateUtil.formatIsoDate(visitStartAt));
        params.put("exclude_visit_id", excludedVisitId);
        getObjectRequest(ACServiceRequiredFirstVisit.class, url, params, callback);
    }

    public void getById(int id, ResultCallback<ACService> callback) {
        String url = String.format(Locale.US, "%s/%d", "m/api/v1/scheduler/services", id);
        getRequest(url, null, new GenericRequest<>(ACService.class, newLegacyDbRequest(ACService.class), callback));
    }

    public void getByClient(int clientId, Integer employeeId, ListCallback<ACService> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("employee_id", employeeId);
        // address_details=true is always sent alongside the client and employee filters.
        params.put("address_details", true);
        getRequest("m/api/v1/scheduler/services", params, new CachedArrayRequest<>(ACService[].class, newLegacyDbRequest(ACService.class), callback));
    }

    public void getByIds(Set<Integer> ids, ListCallback<ACService> callback, Boolean paginated) {
        // An empty id set is answered at once with an empty list, and no request is made.
        if (ids.isEmpty()) {
            callback.onSuccess(new PagedList<>(new ArrayList<ACService>()));
            return;
        }
        QueryBuilder2 params = new QueryBuilder2();
        String query = "";
        // Each id is appended as an id[] entry through joinParam, so ids {3, 5} yield two id[]
        // parameters in the set's iteration order.
        for (int id : ids) {
            query = params.joinParam(query, "id[]", String.valueOf(id));
        }
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("address_details", true);
        // pagination=false is added only when paginated is false; otherwise no pagination key is
        // sent.
        if (!paginated) {
            paramsMap.put("pagination", false);
        }

        String url = "m/api/v1/scheduler/services" + query;
        getRequest(url, paramsMap, new CachedArrayRequest<>(ACService[].class, newLegacyDbRequest(ACService.class), callback));
    }
}
