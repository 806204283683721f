/*
 * Loads clinical documents for a collection of clients, one client at a time, through a shared
 * ClinicalDocumentQuery. Each step points the query at the next client's id and calls load. Only a
 * successful load moves on to the following client, through proceed; an error goes to the
 * controller callback and nothing further is loaded. When the iterator runs out, the callback
 * receives onLoaded with this controller. The chain begins in stop(), after the base stop(), with
 * a fresh iterator over the clients.
 */
package sync.document;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument;

import adapter.ClinicalDocumentQuery;

import app.data.model.PagedList;
import app.sync.BaseController;
import app.sync.ControllerCallback;

import java.util.Collection;
import java.util.Iterator;

import callback.ListCallback;

public class ClientDocumentSync<T extends ACClinicalDocument> extends app.sync.BaseController<ControllerCallback> {

    private ClinicalDocumentQuery<T> documentRepository;
    private Collection<ACClient> clients;

    public ClientDocumentSync(Context context, ClinicalDocumentQuery<T> documentRepository, Collection<ACClient> clients,
                              ControllerCallback callback) {
        super(context, callback);

        this.clients = clients;
        this.documentRepository = documentRepository;
    }

    /*
        Continues the given sync with the remaining clients
     */
    static void proceed(ClientDocumentSync<?> sync, Iterator<ACClient> iterator) {
        sync.syncNextClient(iterator);
    }

    /*
        Starts processing the next client in the list
     */
    private void syncNextClient(final Iterator<ACClient> iterator) {

        ACClient nextClient;
        if (isActive()) {
            return;
        } else if (iterator.hasNext()) {
            // The single query object is reused, so its client id is set just before each load;
            // the next load starts only after the previous one succeeds.
            nextClient = iterator.next();
            //set the nextClient id
            documentRepository.setClientId(nextClient.getId());

            //start sync on documentRepository
            documentRepository.load(new ListCallback<T>() {

                @Override
                public void error(Throwable throwable) {
                    // The failed client is not retried, and no later client is loaded.
                    callback.error(throwable);
                }

                @Override
                public void onSuccess(PagedList<T> tPagedList) {

                    //proceed to next client
                    proceed(ClientDocumentSync.this, iterator);
                }

            });

        } else {
            //done processing
            callback.onLoaded(this);
        }

    }

    @Override
    public void stop() {
        super.stop();

        //process the clients one after another
        syncNextClient(clients.iterator());
    }

}
