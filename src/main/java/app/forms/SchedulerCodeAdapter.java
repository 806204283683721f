/*
 * Builds scheduler lookup requests for activity codes, funding blocks, service codes, time off and
 * visit codes, each fetched as an array into a list callback. Time off depends on an employee id
 * that setEmployeeId must store first, because getTimeOff reads it back from the params.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACActivityCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitCode;
import com.draderen.core.util.DateUtil;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.ApiEndpoints;
import callback.ListCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.net.ApiPaths;

public class SchedulerCodeAdapter extends HttpRequestAdapter {

    public static final String basePath = ApiPaths.schedulerPath();

    String employeeIdKey = "employee_id";

    public SchedulerCodeAdapter(RequestContext context, Object targetObject) {
        super(context, targetObject);
    }

    public void getActivityCodes(ListCallback<ACActivityCode> callback) {
        getAuthorizedArrayRequest(ACActivityCode[].class, ApiEndpoints.activityCodesUrl(), null, callback);
    }

    public void getFundingBlocks(int codeId, boolean isVisit, ListCallback<ACFundingBlock> callback) {
        // For codeId 7 with isVisit true the path is basePath + "visit/7/funding"; with false it
        // is basePath + "service/7/funding". FundingBlockCallback turns a 404 into a null result.
        String url = basePath + (isVisit ? "visit/" : "service/") + codeId + "/funding";
        getRequest(url, null, new FundingBlockCallback(callback));
    }

    public void getServiceCode(int id, ListCallback<ACServiceCode> callback) {
        getArrayRequest(ACServiceCode[].class, ApiPaths.serviceCodesPath(id), null, callback);
    }

    public void getTimeOff(Date startAt, Date endAt, ListCallback<ACTimeOff> callback) {
        // The employee id here is the value stored through setEmployeeId.
        String api = basePath + "employee/" + getParams().get(employeeIdKey) + "/timeoff";
        // The date range goes into a map built fresh for this call, so it applies only to this
        // request.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("start_at", DateUtil.formatIsoDate(startAt));
        params.put("end_at", DateUtil.formatIsoDate(endAt));
        getAuthorizedArrayRequest(ACTimeOff[].class, api, params, callback);
    }

    public void getVisitCodes(Boolean isCancelled, Boolean isOnHold, ListCallback<ACVisitCode> callback) {
        String url = basePath + "visit_codes";
        Map<String, Object> params = new LinkedHashMap<>();
        // A null flag counts as false. Both true gives
        // "visit_codes?type[]=cancelled&type[]=on_hold", only isOnHold gives
        // "visit_codes?type[]=on_hold", and neither gives the bare path.
        if (isCancelled != null && isCancelled) {
            url += "?type[]=cancelled";
        }
        if (isOnHold != null && isOnHold) {
            url += (url.contains("?") ? "&" : "?") + "type[]=on_hold";
        }
        getAuthorizedArrayRequest(ACVisitCode[].class, url, params, callback);
    }

    public SchedulerCodeAdapter setEmployeeId(Integer employeeId) {
        putCache(employeeIdKey, employeeId);
        return this;
    }

}
