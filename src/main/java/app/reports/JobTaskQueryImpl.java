package app.reports;

import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;

import app.http.RequestContext;

import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;

import tasks.remote.JobTaskDataSource;

/**
 * Implements JobTaskQuery by forwarding every filter and paging call to the delegate from
 * DelegatingRepository and returning itself. Calls therefore chain on this wrapper, not on the
 * delegate. createDelegate builds that delegate as a JobTaskDataSource from the stored request
 * context, the current user settings id and the payload.
 */
public class JobTaskQueryImpl extends DelegatingRepository<ACJobTask, JobTaskQuery, Integer> implements JobTaskQuery {

    /**
     * Stored here for createDelegate, which hands it to each JobTaskDataSource it builds.
     */
    private RequestContext requestContext;
    
    public JobTaskQueryImpl(RequestContext context, Object requestStartedAt) {
        super(context, requestStartedAt);
        
        this.requestContext = context;
    }

    @Override
    public QueryRepository<ACJobTask, Integer> limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }

    @Override
    public JobTaskQuery setCompleted(Boolean isCompleted) {
        getDelegate().setCompleted(isCompleted);
        return this;
    }

    @Override
    public JobTaskQuery setName(String name) {
        getDelegate().setName(name);
        return this;
    }

    @Override
    protected JobTaskQuery createDelegate(DataSource dataSource) {
        // The delegate is built from this object's context, the user id from getUserSettings and
        // getPayload.
        return new JobTaskDataSource(requestContext, getUserSettings().getId(), getPayload());
    }

    @Override
    public JobTaskQuery setClientId(Integer clientId) {
        getDelegate().setClientId(clientId);
        return this;
    }

    @Override
    public QueryRepository<ACJobTask, Integer> setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public QueryRepository<ACJobTask, Integer> filterBy(String field, boolean isAscending) {
        getDelegate().filterBy(field, isAscending);
        return this;
    }
}
