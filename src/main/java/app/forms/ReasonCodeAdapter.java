/*
 * Loads only the reason codes that are not disabled. The is_disabled=false filter is fixed in the
 * path, and the codes come back through one authorized array request with no extra parameters.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;

import callback.ListCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import data.source.Repository;

public class ReasonCodeAdapter extends HttpRequestAdapter implements Repository<ACReasonCode> {

    public ReasonCodeAdapter(RequestContext context, Object targetObject) {
        super(context, targetObject);
    }

    @Override
    public void load(ListCallback<ACReasonCode> callback) {
        getAuthorizedArrayRequest(ACReasonCode[].class, "m/api/v1/scheduler/reason_codes?is_disabled=false", null, callback);
    }
}
