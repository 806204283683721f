/*
 * Fetches one employee's work-hours summary. The employee id given at construction forms the path,
 * and the start date and work-hours type set through the filter methods are sent as parameters.
 * Listing all summaries is reported as unsupported.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.core.util.DateUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Date;

import callback.ListCallback;
import callback.ResultCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.scheduler.adapter.EmployeeTimeSummaryQueryBuilder;

public class TimeSummaryAdapter extends HttpRequestAdapter implements EmployeeTimeSummaryQueryBuilder {

    private Integer employeeId;

    public TimeSummaryAdapter(RequestContext context, Integer employeeId, Object targetObject) {
        super(context, targetObject);
        this.employeeId = employeeId;
    }

    @Override
    public void loadById(Integer periodId, final ResultCallback<ACEmployeeTimeSummary> result) {
        // periodId is not used; the summary is chosen by the employee id and the stored filters.
        String employee_id = String.valueOf(employeeId);
        getObjectRequest(ACEmployeeTimeSummary.class, "m/api/v1/scheduler/work_hours/" + employee_id, getParams(), result);
    }

    @Override
    public void load(ListCallback<ACEmployeeTimeSummary> callback) {
        // The unsupported call is reported through the callback rather than thrown, so callers
        // receive it on their error path.
        SentryLogcatAdapter.w("TimeSummaryAdapter", "getAll: Method not supported");
        callback.error(new NoSuchMethodError("Method not supported"));
    }

    @Override
    public EmployeeTimeSummaryQueryBuilder byStartDate(Date startDate) {
        String cStartDate = DateUtil.formatDate(startDate, "yyy-MM-dd");
        putCache("start_date", cStartDate);
        return this;
    }

    @Override
    public EmployeeTimeSummaryQueryBuilder byEmployee(String workHoursType) {
        // The argument is stored as the work_hours_type parameter.
        putCache("work_hours_type", workHoursType);
        return this;
    }
}
