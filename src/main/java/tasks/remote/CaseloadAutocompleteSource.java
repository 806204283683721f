/*
 * Fetches autocomplete suggestions for one employee's caseload. withId stores a "filter" parameter
 * and returns this, and load then sends the stored parameters to an endpoint built from the
 * employee id. loadById always reports an error through its callback after logging a warning.
 */
package tasks.remote;

import com.draderen.core.data.model.AutocompleteItem;

import app.http.PagedRequest;
import app.http.RequestContext;
import data.source.IdRepository;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;

import callback.ListCallback;
import callback.ResultCallback;

public class CaseloadAutocompleteSource extends PagedRequest<AutocompleteItem,String> implements IdRepository<AutocompleteItem> {
    private final static String TAG = "b";

    private int employeeId;
    public CaseloadAutocompleteSource(RequestContext context,int employeeId,Object tag) {
        super(context, tag);
        this.employeeId = employeeId;
    }

    @Override
    public void loadById(String id, ResultCallback<AutocompleteItem> then) {
        SentryLogcatAdapter.w(TAG, "get: Method not supported : employeeId = "+employeeId );
        then.error( new NoSuchMethodError("Method not supported") );
    }

    @Override
    public void load(ListCallback then) {
        // Locale.US keeps %d as ASCII digits whatever the device locale, so employeeId 42 gives
        // m/api/v1/employees/42/caseload/autocomplete.
        String urlEndpoint = String.format(Locale.US, "m/api/v1/employees/%d/caseload/autocomplete", employeeId);
        getArrayRequest(AutocompleteItem[].class, urlEndpoint, getParams(), then);
    }

    @Override
    public IdRepository<AutocompleteItem> withId(String id) {
        // Fetches nothing itself; the id becomes the "filter" query value that the next load()
        // sends.
        putCache("filter", id);
        return this;
    }
}
