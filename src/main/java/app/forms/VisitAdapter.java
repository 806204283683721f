/*
 * Sends visit requests to the scheduler API: loading visits for an employee or facility, loading
 * one visit, saving or updating a visit and changing a status. Filter methods store start, end and
 * employee id, which load turns into the employee path and the query. Save and update results go
 * through inner callbacks. These either return the visit object, with its id assigned after a
 * save, or pass errors to handleError. handleError maps HTTP 409 and 428 replies to conflict and
 * precondition callbacks carrying the parsed API error.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException;
import com.draderen.careworkerapp.data_legacy.model.api.ACApiError;
import com.draderen.careworkerapp.data_legacy.model.api.ACApiIntegerResponse;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.httpclient.exception.HttpSerializeException;
import com.draderen.httpclient.exception.HttpStatusException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CompletionCallback;
import callback.ListCallback;
import callback.ResultCallback;
import app.data.model.ValueHolder;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.net.json.JsonDeserializer2;
import app.scheduler.adapter.VisitQuery;
import httprequest.CachedArrayRequest;
import httprequest.GenericRequest;
import httprequest.VoidRequest;

@Instrumented
public class VisitAdapter extends HttpRequestAdapter implements VisitQuery {

    /**
     * Read once when the adapter is created, so a later flag change does not affect an existing
     * instance.
     */
    private final boolean removeExtendedParam = FeatureFlagsKt.isEnabled(FeatureFlag2.REMOVE_VISIT_EXTENDED_PARAM);

    public VisitAdapter(RequestContext context, Object targetObject) {
        super(context, targetObject);
    }

    public VisitAdapter(RequestContext context, Object targetObject, boolean readOnly) {
        super(context, targetObject, readOnly);
    }

    @Override
    public void getVisitAsync(int facilityId, ListCallback<ACVisit> callback) {
        getAuthorizedArrayRequest(ACVisit[].class, String.format(Locale.US, "m/api/v1/scheduler/facility/%d/visits", facilityId), getParams(), callback);
    }

    @Override
    public void saveVisit(ACVisit visit, final VisitCallback resultCallback) {
        String resource = visit.toJson();
        // existing visits send the service code as a plain id
        if (visit.getId() != null && visit.getServiceCode() != null) {
            try {
                JSONObject json = new JSONObject(resource);
                json.put("service_code", null);
                json.put("service_code_id", visit.getServiceCode().getId());
                resource = JSONObjectInstrumentation.toString(json);
            } catch (JSONException e) {
                resultCallback.error(e);
                return;
            }
        }
        // The reply carries an integer id, which IdAssignCallback writes back into the visit.
        getById(visit.getId(), "m/api/v1/scheduler/", resource, new GenericRequest<>(ACApiIntegerResponse.class, new IdAssignCallback(visit, resultCallback)));
    }

    @Override
    public void updateVisit(ACVisit visit, VisitCallback resultCallback) {
        String url = String.format(Locale.US, "m/api/v1/scheduler/%d", visit.getId());
        // No body is posted. UpdateCallback returns the same visit object on success.
        postRequest(url, null, new VoidRequest(new UpdateCallback(visit, resultCallback)));
    }

    public void updateStatus(ACVisitStatus visitStatus, CompletionCallback callback) {
        // For status id 42 the path is "m/api/v1/scheduler/visit/42/status", and the status's own
        // JSON is the PUT body.
        String url = "m/api/v1/scheduler/".concat("visit/" + visitStatus.getId() + "/status");
        putRequest(url, visitStatus.toJson(), new VoidRequest(callback));
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACVisit> result) {
        String url = String.format(Locale.US, "m/api/v1/scheduler/%d", id);
        getRequest(url, null, new GenericRequest<>(ACVisit.class, newLegacyDbRequest(ACVisit.class), result));
    }

    public void handleError(Throwable error, ACVisit visit, VisitCallback callback) {
        // Errors that are not HttpStatusException go straight to the callback unchanged.
        if (!(error instanceof HttpStatusException)) {
            callback.error(error);
        } else {
            JsonDeserializer2<ACApiError> errorDeserializer = new JsonDeserializer2<>(ACApiError.class);
            ACApiError errorApiResponse;
            try {
                HttpStatusException httpStatus = (HttpStatusException) error;
                // The response body is decoded as ACApiError. If decoding fails, the decoding
                // exception is reported instead of the original error, and no conflict or
                // precondition callback is made.
                errorApiResponse = errorDeserializer.deserialize(httpStatus.getResponse());
            } catch (HttpSerializeException e) {
                callback.error(e);
                return;
            }
            int status = ((HttpStatusException) error).getStatusCode();
            switch (status) {
                case 409:
                    // The conflict exception carries the visit, this adapter, the HTTP error, the
                    // parsed API error and the callback, so the handler has all of them at hand.
                    callback.onConflict(new ACHttpVisitConflictException(visit, this, (HttpStatusException) error, errorApiResponse, callback));
                    break;

                case 428:
                    // Unlike the conflict case, the precondition exception is built without the
                    // callback.
                    callback.onPreconditionFailed(new ACHttpVisitPreconditionException(visit, this, (HttpStatusException) error, errorApiResponse));
                    break;

                default:
                    callback.error(error);
                    break;
            }
        }
    }

    @Override
    public void load(ListCallback<ACVisit> callback) {
        // A copy is taken, so removing employee_id and adding extended change only this request,
        // not the stored filters.
        Map<String, Object> params = new LinkedHashMap<>(getParams());
        // employee_id moves from the query into the path; for example id 5 gives
        // "m/api/v1/scheduler/employee/5/visits".
        String url = String.format(Locale.US, "m/api/v1/scheduler/employee/%d/visits", params.remove("employee_id"));
        if (!removeExtendedParam) {
            // extended=true is sent unless the feature flag read at construction is on.
            params.put("extended", String.valueOf(true));
        }
        getRequest(url, params, new CachedArrayRequest<>(ACVisit[].class, newLegacyDbRequest(ACVisit.class), callback));
    }

    @Override
    public VisitQuery byStartDate(Date startDate) {
        String cStartDate = DateUtil.formatIsoDate(startDate);
        putCache("start_at", cStartDate);
        return this;
    }

    @Override
    public VisitQuery byEndDate(Date endDate) {
        // the end bound is moved back by one second
        Calendar fixer = Calendar.getInstance();
        fixer.setTime(endDate);
        // Example: an end of 10:00:00 becomes 09:59:59 before ISO formatting.
        fixer.add(Calendar.SECOND, -1);
        String cEndDate = DateUtil.formatIsoDate(fixer.getTime());
        putCache("end_at", cEndDate);
        return this;
    }

    @Override
    public VisitQuery byEmployeeId(Integer employeeId) {
        putCache("employee_id", employeeId);
        return this;
    }

    @Override
    public void clearVisits() {

    }

    @Override
    public kotlinx.coroutines.flow.Flow<ACVisit> getVisit(int id) {
        return null;
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<ACVisit>> getVisitsInRange(int activityID, int positionID, Date from, Date to) {
        return null;
    }

    /**
     * Completes a save: writes the id from the reply into the visit, or routes failures through
     * handleError.
     */
    private class IdAssignCallback implements ResultCallback<ACApiIntegerResponse> {

        private ACVisit visit;
        private VisitCallback callback;

        public IdAssignCallback(ACVisit visit, VisitCallback callback) {
            this.visit = visit;
            this.callback = callback;
        }

        @Override
        public void error(Throwable error) {
            handleError(error, visit, callback);
        }

        @Override
        public void onResult(ValueHolder<ACApiIntegerResponse> value) {
            // The caller gets back the same ACVisit instance it passed in, now holding the
            // returned id.
            visit.setId(value.getValue().getId());
            callback.onResult(new ValueHolder<>(visit));
        }
    }

    private class UpdateCallback implements CompletionCallback {

        private ACVisit visit;
        private VisitCallback callback;

        public UpdateCallback(ACVisit visit, VisitCallback callback) {
            this.visit = visit;
            this.callback = callback;
        }

        @Override
        public void onComplete() {
            // The visit is returned as it was passed in; the reply is not read.
            callback.onResult(new ValueHolder<>(visit));
        }

        @Override
        public void error(Throwable error) {
            handleError(error, visit, callback);
        }
    }
}
