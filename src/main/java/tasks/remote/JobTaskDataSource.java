/*
 * Queries and updates job tasks against the m/api/v1/tasks/tasks endpoint. Setter methods store
 * query parameters with putCache and return this, so callers chain them before load, which sends
 * the stored parameters in an authorized array request. Results pass through OpenCountListener,
 * which forwards them and, when the query covers open tasks only, broadcasts a local intent
 * carrying the count. changeStatus hands the change to UploadDispatcher as a queued upload, while
 * save sends the task JSON through getById.
 */
package tasks.remote;

import android.content.Intent;

import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;

import app.data.model.PagedList;
import app.formupload.FormFileUploadFactory;
import app.http.PagedRequest;
import app.http.RequestContext;
import app.reports.JobTaskQuery;
import app.upload.UploadDispatcher;
import broadcast.BroadcastSender;
import data.source.QueryRepository;
import httprequest.GenericRequest;

import java.util.List;
import java.util.Locale;

import callback.ListCallback;
import callback.ResultCallback;

public class JobTaskDataSource extends PagedRequest<ACJobTask,Integer> implements JobTaskQuery {

    private FormFileUploadFactory params = new FormFileUploadFactory();

    public JobTaskDataSource(RequestContext context,Integer employeeId, Object tag) {
        super(context, tag);
        // The employee id is stored as a string, so String.valueOf turns a null employeeId into
        // the text "null" instead of throwing.
        putCache("employee_id",String.valueOf(employeeId));
    }

    @Override
    public JobTaskQuery setCompleted(Boolean include) {
        // Only Boolean.TRUE stores "include_unassigned". false or null change nothing, so a value
        // stored earlier stays in place and isOpenOnly keeps returning false.
        if(include != null && include) {
            putCache("include_unassigned",include);
        }
        return this;
    }


    /**
     * The count is the size of the item list passed in, that is the items of this one result, not
     * a server-side total.
     */
    protected void notifyOpenCount(List<ACJobTask> tasks) {
        final Intent intent = new Intent("IACJobTaskDataSource.ActionJobTasksOpen")
                .putExtra("IACJobTaskDataSource.ExtraJobTaskOpenCount",tasks.size());
        BroadcastSender.sendLocalIntent(getContext(), intent);

    }

    public JobTaskQuery changeStatus(ACJobTask task) {

        // %1$d takes the task id as positional argument one; Locale.US keeps it as ASCII digits,
        // for example id 7 gives m/api/v1/tasks/tasks/7/change_status.
        String path = String.format(Locale.US, "m/api/v1/tasks/tasks/%1$d/change_status", task.getId());
        // The change is wrapped as an ACUpload of type "job_task" with the task's JSON as its
        // body, then dispatched; this method returns without waiting for the result.
        ACUpload upload = new ACUpload(task.toJson(), "job_task", path);
        UploadDispatcher.getInstance().upload(getContext(), upload);
        return this;
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACJobTask> callback) {
       callback.error(new Throwable("Action not supported"));
    }

    protected boolean isOpenOnly() {
        Object status = getParams().get("status");
        // True only when status is unset or "open" and neither client_id nor include_unassigned is
        // set. After setName("closed"), for example, it is false and no count broadcast follows.
        return (status == null || "open".equals(status)) && getParams().get("client_id") == null && getParams().get("include_unassigned") == null;
    }

    public void save(ACJobTask data,ResultCallback<ACJobTask> then) {
        getById(data.getId(),"m/api/v1/tasks/tasks",data.toJson(), new GenericRequest<ACJobTask>(ACJobTask.class, then));
    }

    @Override
    public JobTaskQuery setName(String name) {
        putCache("status",name);
        return this;
    }

    @Override
    public void load(ListCallback<ACJobTask> then) {
        // isOpenOnly is evaluated when load is called, so setters called later do not change
        // whether this request broadcasts the open count.
        getAuthorizedArrayRequest(ACJobTask[].class,"m/api/v1/tasks/tasks",getParams(), new OpenCountListener(isOpenOnly(), then));

    }

    @Override
    public JobTaskQuery setClientId(Integer clientId) {
        putCache("client_id",clientId);
        return this;
    }

    @Override
    public QueryRepository<ACJobTask, Integer> filterBy(String column, boolean ascending) {
        putCache("order", column);
        putCache("asc", ascending);
        return this;
    }


    /**
     * Wraps the caller's callback. On success the result goes to the caller first, then the
     * open-count broadcast is sent, even when the caller's callback is null.
     */
    private class OpenCountListener implements ListCallback<ACJobTask> {

        private boolean notifyOpen;
        private ListCallback<ACJobTask> then;

        OpenCountListener(boolean notifyOpen, ListCallback<ACJobTask> then) {
            this.notifyOpen = notifyOpen;
            this.then = then;
        }

        @Override
        public void error(Throwable e) {
            if(then != null) {
                then.error(e);
            }
        }

        @Override
        public void onSuccess(PagedList<ACJobTask> result) {
            if(then != null) {
                then.onSuccess(result);
            }
            if(notifyOpen) {
                notifyOpenCount(result.getItems());
            }
        }
    }
}
