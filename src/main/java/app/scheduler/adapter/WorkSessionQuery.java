/*
 * Chooses between a local database source and a remote API for work session queries, through the
 * delegating repository base. Both sources are built in the constructor with the same employee id,
 * and createDelegate picks one per data source. limit, byStatus, setCount and filterBy reach only
 * the source that getDelegate() returns. byEmployeeId updates both sources, so a change of
 * employee holds for whichever source is picked later.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import app.db2.ACDbHelper;
import app.forms.WorkSessionApi;
import app.http.RequestContext;
import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;
import worksession.LocalWorkSessionDataSource;

@Deprecated
public class WorkSessionQuery extends DelegatingRepository<ACWorkSession, WorkSessionQueryBuilder, Integer> implements WorkSessionQueryBuilder {

    private final WorkSessionApi remoteDelegate;
    private final LocalWorkSessionDataSource localDelegate;

    private Integer employeeId;


    /**
     * The int employee id is boxed into the Integer field before both sources are built with it.
     */
    public WorkSessionQuery(RequestContext requestFactory, ACDbHelper dbHelper, int employeeId, Object tag) {

        super(requestFactory, tag);

        this.employeeId = employeeId;

        this.localDelegate = new LocalWorkSessionDataSource(dbHelper, this.employeeId);
        this.remoteDelegate = new WorkSessionApi(requestFactory, this.employeeId, this.getPayload());
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> limit(Integer limit) {
        this.getDelegate().limit(limit);

        return this;
    }

    @Override
    public WorkSessionQueryBuilder byStatus(Integer status) {

        this.getDelegate().byStatus(status);

        return this;
    }

    /**
     * Any value other than DataSource.DB, null included, falls to the remote source, because the
     * check is a reference comparison.
     */
    @Override
    protected WorkSessionQueryBuilder createDelegate(DataSource dataSource) {

        WorkSessionQueryBuilder result;

        // use local db if specified, remote otherwise
        if (dataSource == DataSource.DB) {

            result = this.localDelegate;

        } else {

            result = this.remoteDelegate;
        }


        return result;
    }

    @Override
    public WorkSessionQueryBuilder byEmployeeId(Integer employeeId) {

        // Updates the stored id and passes the new id to both prebuilt delegates, so either
        // source uses it.
        this.employeeId = employeeId;

        this.localDelegate.byEmployeeId(employeeId);
        this.remoteDelegate.byEmployeeId(employeeId);

        return this;
    }

    @Override
    public  QueryRepository<ACWorkSession, Integer> setCount(Integer count) {
        this.getDelegate().setCount(count);

        return this;
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> filterBy(String field, boolean ascending) {
        this.getDelegate().filterBy(field, ascending);

        return this;

    }
}
