/*
 * Loads the notes of one visit. The visit id given at construction goes into the path, and the
 * stored params form the query. Fetching a single note by id is reported as unsupported.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote;

import io.sentry.android.core.SentryLogcatAdapter;

import callback.ListCallback;
import callback.ResultCallback;
import app.http.PagedRequest;
import app.http.RequestContext;
import app.net.ApiPaths;
import app.scheduler.adapter.VisitNoteQueryBuilder;

public class VisitNoteAdapter extends PagedRequest<ACVisitNote, Integer> implements VisitNoteQueryBuilder {

    public static final String basePath = ApiPaths.schedulerPath();

    private Integer visitId;

    public VisitNoteAdapter(RequestContext context, Integer visitId, Object targetObject) {
        super(context, targetObject);
        this.visitId = visitId;
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACVisitNote> result) {
        SentryLogcatAdapter.w("ACHttpVisitNoteAdapter", "get: Method not supported : id = " + id);
        // The error goes to the callback rather than being thrown, so callers handle it on their
        // normal error path.
        result.error(new NoSuchMethodError("Method not supported"));
    }

    @Override
    public void load(ListCallback<ACVisitNote> callback) {
        // For visitId 9 the path is basePath + "9/notes/".
        String url = basePath + visitId + "/notes/";
        getAuthorizedArrayRequest(ACVisitNote[].class, url, getParams(), callback);
    }
}
