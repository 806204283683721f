/*
 * Wraps a time summary adapter behind the delegating repository base, so employee time summaries
 * can be queried by start date or by employee name. The constructor builds one TimeSummaryAdapter
 * from the request context, the employee id and the base-class payload. createDelegate hands back
 * that same instance for any data source, so every call reaches it.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;

import java.util.Date;

import app.forms.TimeSummaryAdapter;
import app.http.RequestContext;
import data.source.DataSource;
import data.source.DelegatingRepository;

public class EmployeeTimeSummaryQuery extends DelegatingRepository<ACEmployeeTimeSummary, EmployeeTimeSummaryQueryBuilder, Integer> implements EmployeeTimeSummaryQueryBuilder {

    private Integer employeeId;

    private EmployeeTimeSummaryQueryBuilder timeSummaryDelegate;

    public EmployeeTimeSummaryQuery(RequestContext requestFactory, Integer employeeId, Object tag) {

        super(requestFactory, tag);

        this.employeeId = employeeId;
        // getPayload() is read after super() has stored the tag, so the adapter gets the tag as the
        // base class holds it.
        this.timeSummaryDelegate = new TimeSummaryAdapter(requestFactory, employeeId, getPayload());
    }

    /**
     * Returns the adapter's own result rather than this, so further chained calls run on the
     * adapter and not on this wrapper.
     */
    @Override
    public EmployeeTimeSummaryQueryBuilder byStartDate(Date date) {
        return this.getDelegate().byStartDate(date);
    }

    @Override
    protected EmployeeTimeSummaryQueryBuilder createDelegate(DataSource dataSource) {
        return timeSummaryDelegate;
    }

    @Override
    public EmployeeTimeSummaryQueryBuilder byEmployee(String employeeName) {
        return this.getDelegate().byEmployee(employeeName);
    }

}
