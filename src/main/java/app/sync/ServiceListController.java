/*
 * Loads services for a set of client ids and reports the outcome to a ControllerCallback. Calling
 * stop() marks the controller inactive and then sends the request, which includes inactive
 * services unless setIncludeInactive changed that. A success appends the returned items and calls
 * onLoaded with this controller; a failure forwards the Throwable to error.
 */
package app.sync;

import android.content.Context;

import app.data.model.PagedList;
import app.services.ApplicationServices;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import callback.ListCallback;

public class ServiceListController extends BaseController<ControllerCallback> {

    private Set<Integer> clientIds;
    private List<ACService> services;
    /**
     * Defaults to true. It is read when the request is built, so a change only affects loads
     * started afterwards.
     */
    private Boolean includeInactive = true;

    public ServiceListController(Context context, Set<Integer> clientIds, ControllerCallback callback) {
        super(context, callback);
        this.clientIds = clientIds;
    }

    private void loadServices() {
        this.services = new ArrayList<>();
        // Uses the same cache key that start() clears.
        app.forms.ServiceAdapter adapter = new app.forms.ServiceAdapter(ApplicationServices.getServices(), getCacheKey(), true);
        adapter.getByIds(clientIds, new ListCallback<ACService>() {
            @Override
            public void error(Throwable error) {
                callback.error(error);
            }

            @Override
            public void onSuccess(PagedList<ACService> result) {
                // Items are appended to the list freshly created in loadServices, so each load
                // starts empty.
                services.addAll(result.getItems());
                callback.onLoaded(ServiceListController.this);
            }
        }, includeInactive);
    }

    @Override
    public void stop() {
        super.stop();
        loadServices();
    }

    public List<ACService> getServices() {
        return services;
    }

    /**
     * Must be called before stop() to affect that stop's request. The value is passed to getByIds
     * as given.
     */
    public void setIncludeInactive(Boolean includeInactive) {
        this.includeInactive = includeInactive;
    }

}
