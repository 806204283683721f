/*
 * Work-session data source built on the HTTP request adapter. Chainable filter methods record
 * query values with putCache. load and loadById send requests to the scheduler work_sessions path
 * with getParams(), and load also pairs the network call with a local database source for the
 * current employee. uploadSession serializes a session and sends it to its punch URL at once,
 * while queueSessionUpload hands the session to the upload queue instead. The employee id and the
 * loading flag are instance state, so set them before calling load.
 */
package app.forms;

import android.app.Activity;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.payload.WorkSessionPunchSerializer;
import app.api.ApiEndpoints;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.dialog2.ProgressIndicator;
import app.scheduler.adapter.WorkSessionQueryBuilder;
import com.draderen.careworkerapp.data_legacy.model.api.ACApiWorkSessionResponse;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.httpclient.exception.HttpSerializeException;
import data.source.QueryRepository;
import worksession.LocalWorkSessionDataSource;
import httprequest.CachedArrayRequest;
import httprequest.GenericRequest;
import net.rentarex.ResultTransformer;
import callback.ListCallback;
import callback.ResultCallback;

public class WorkSessionApi extends HttpRequestAdapter implements WorkSessionQueryBuilder {

    public WorkSessionApi(RequestContext context, int employeeId, Object tag) {
        super(context, tag, Boolean.TRUE);
        this.employeeId = employeeId;
    }

    /**
     * Starts as the constructor's employee id, and byEmployeeId replaces it. load reads it at call
     * time for both the local source and the employee_id value.
     */
    private Integer employeeId;

    private boolean showLoading;

    @Override
    public QueryRepository<ACWorkSession, Integer> limit(Integer page) {
        // The argument is stored under the key page. Like the other filters, this returns this so
        // calls can be chained before load.
        putCache("page", page);
        return this;
    }

    @Override
    public WorkSessionQueryBuilder byStatus(Integer status) {
        putCache("status", status);
        return this;
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACWorkSession> callback) {
        // String.valueOf on an Integer: id 42 gives the path m/api/v1/scheduler/work_sessions/42,
        // while a null id puts the text null in the path.
        String workSessionId = String.valueOf(id);
        getObjectRequest(ACWorkSession.class, "m/api/v1/scheduler/work_sessions/" + workSessionId, getParams(), callback);
    }

    public void uploadSession(final ACWorkSession workSession, final ResultCallback<ACWorkSession> callback) {
        String action = ApiEndpoints.punchUrl(workSession);
        String requestBody;
        try {
            requestBody = new WorkSessionPunchSerializer().serialize(workSession);
        } catch (HttpSerializeException e) {
            // On a serialization failure the caller gets the error and no request is sent.
            callback.error(e);
            return;
        }
        deleteRequest(
                action,
                requestBody,
                new GenericRequest<ACApiWorkSessionResponse>(
                        ACApiWorkSessionResponse.class,
                        new ResultCallback<ACApiWorkSessionResponse>() {
                            @Override
                            public void onResult(ValueHolder<ACApiWorkSessionResponse> result) {
                                // The server's id is written onto the caller's own session object
                                // first. The same, now updated, instance is then returned instead
                                // of the response object.
                                workSession.setId(result.getValue().getId());

                                // The visit signature file is removed only after the server
                                // accepted the upload; on error it stays.
                                new VisitSignatureFileDeleter().deleteSignatureFile(workSession.getVisitSignature());

                                callback.onResult(new ValueHolder<>(workSession));
                            }

                            @Override
                            public void error(Throwable e) {
                                callback.error(e);
                            }
                        }
                ));
    }

    public void queueSessionUpload(ACWorkSession workSession) {
        // The queued upload uses the same punch URL as uploadSession and is tagged work_session.
        enqueueUpload(new ACUpload(
                workSession,
                "work_session",
                ApiEndpoints.punchUrl(workSession)
        ));
    }

    /**
     * While set, each load holds the shared progress indicator until its answer arrives. It shows
     * at once when the adapter's context is an activity, else when an activity resumes its display.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    private ListCallback<ACWorkSession> holdProgress(final ListCallback<ACWorkSession> callback) {
        final ProgressIndicator progress = ProgressIndicator.getInstance();
        // acquire is given the context only when it is an Activity; for any other context the
        // indicator is held hidden instead.
        if (getContext() instanceof Activity) {
            progress.acquire(getContext());
        } else {
            progress.holdAndHide();
        }
        return new ListCallback<ACWorkSession>() {
            @Override
            public void onSuccess(PagedList<ACWorkSession> result) {
                // Releasing before forwarding frees the indicator even if the caller's callback
                // throws. Each outcome releases exactly once.
                progress.release();
                callback.onSuccess(result);
            }

            @Override
            public void error(Throwable e) {
                progress.release();
                callback.error(e);
            }
        };
    }

    @Override
    public void load(ListCallback<ACWorkSession> callback) {
        if (showLoading) {
            // The callback is wrapped before the request is built, so the indicator is held from
            // here until the combined request answers.
            callback = holdProgress(callback);
        }
        // The local data source uses the inherited dbHelper and the employee id current at this
        // call.
        final ResultTransformer newLocalRequest = newDbRequest(new LocalWorkSessionDataSource(dbHelper, employeeId));
        // Recorded before getParams() is read on the request line below.
        putCache("employee_id", employeeId);
        final CachedArrayRequest<ACWorkSession> arrayRequest = new CachedArrayRequest<>(ACWorkSession[].class, newLocalRequest, callback);
        getRequest("m/api/v1/scheduler/work_sessions", getParams(), arrayRequest);
    }

    @Override
    public WorkSessionQueryBuilder byEmployeeId(Integer id) {
        this.employeeId = id;
        return this;
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> setCount(Integer count) {
        putCache("count", count);
        return this;
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> filterBy(String order, boolean asc) {
        // Both the direction and the order field are recorded; neither is checked here.
        putCache("asc", asc);
        putCache("order", order);
        return this;
    }
}
