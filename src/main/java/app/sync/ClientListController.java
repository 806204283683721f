/*
 * Loads extended client records for given client and user ids and reports the outcome to a
 * ControllerCallback. Calling stop() marks the controller inactive and then starts the request. A
 * success stores the returned items and calls onLoaded with this controller; a failure forwards
 * the Throwable to error.
 */
package app.sync;

import android.content.Context;

import app.employee.api.PatientService;
import app.data.model.PagedList;
import app.services.ApplicationServices;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import callback.ListCallback;

public class ClientListController extends BaseController<ControllerCallback> {

    private Set<Integer> clientIds;
    private Set<Integer> userIds;

    /**
     * Null until the first stop(), an empty list while the request is pending, then the items from
     * the loaded page.
     */
    private List<ACClient> clients;

    public ClientListController(Context context, Set<Integer> clientIds, Set<Integer> userIds, ControllerCallback callback) {
        super(context, callback);
        this.clientIds = clientIds;
        this.userIds = userIds;
    }

    private void loadClients() {
        this.clients = new ArrayList<>();
        // Uses the controller's cache key, the same key start() clears, so the two affect the same
        // cached requests.
        PatientService service = new PatientService(ApplicationServices.getServices(), getCacheKey(), true);
        service.loadExtendedPatients(clientIds, userIds, new ListCallback<ACClient>() {
            @Override
            public void error(Throwable error) {
                callback.error(error);
            }

            @Override
            public void onSuccess(PagedList<ACClient> result) {
                // Replaces the list outright, so only the latest successful load is kept.
                clients = result.getItems();
                callback.onLoaded(ClientListController.this);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        loadClients();
    }

    public List<ACClient> getClients() {
        return clients;
    }

}
