package callback;

import app.data.model.PagedList;

/**
 * Receives a list result as a PagedList, or the error.
 */
public interface ListCallback<T> extends ErrorCallback {
    void onSuccess(PagedList<T> result);
}
