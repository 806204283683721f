/*
 * Fetches employee autocomplete suggestions from a fixed tasks endpoint. withFormId and withId
 * store "form_id" and "filter" parameters and return this for chaining, and load sends whatever is
 * stored. loadById always reports an error.
 */
package tasks.remote;

import com.draderen.core.data.model.AutocompleteItem;

import app.http.PagedRequest;
import app.http.RequestContext;
import data.source.IdRepository;

import callback.ListCallback;
import callback.ResultCallback;

public class TaskEmployeeAutocompleteSource extends PagedRequest<AutocompleteItem,String> implements IdRepository<AutocompleteItem> {
    public TaskEmployeeAutocompleteSource(RequestContext req,Object tag) {
        super(req, tag);
    }

    @Override
    public void loadById(String id, ResultCallback<AutocompleteItem> then) {
        then.error( new NoSuchMethodError("Method not supported") );
    }

    /**
     * Restricts the suggestions to one form by storing "form_id" for the next load(); it does not
     * fetch anything.
     */
    public IdRepository<AutocompleteItem> withFormId(String formId){
        putCache("form_id", formId);
        return this;
    }

    @Override
    public void load(ListCallback<AutocompleteItem> then) {
        getArrayRequest(AutocompleteItem[].class,"m/api/v1/tasks/employees/autocomplete",getParams(),then);
    }

    @Override
    public IdRepository<AutocompleteItem> withId(String id) {
        // The id is used as the "filter" query value for the next load, not as a lookup key.
        putCache("filter",id);
        return this;
    }
}
