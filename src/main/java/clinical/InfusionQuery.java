/*
 * Paged HTTP query for infusions, each read from a with_last_maintenance endpoint. setClientId
 * stores a patient_id filter, and saveInfusion uploads a model to a URL chosen by whether the
 * infusion already has an id.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class InfusionQuery extends PagedRequest<ACInfusion, String> implements adapter.InfusionQuery {


    public InfusionQuery(RequestContext requestFactory, Object tag) {
        super(requestFactory, tag);
    }



    @Override
    public void loadById(String id, ResultCallback<ACInfusion> resultCallback) {

        String url = "m/api/v1/clinical/infusion/"+ id + "/with_last_maintenance";

        this.getObjectRequest(ACInfusion.class, url, null, resultCallback);
    }


    public void saveInfusion(ACInfusion infusion) {

        String name = "infusion";

        String url;
        // An infusion with id 15 goes to m/api/v1/clinical/infusion/15; one with a null id goes to
        // the collection URL.
        if (infusion.getId() != null) {
            // update
            url = "m/api/v1/clinical/infusion/" + String.valueOf(infusion.getId());
        } else {
            // create
            url = "m/api/v1/clinical/infusion";
        }

        // The model is passed under the name infusion together with the chosen URL.
        this.uploadModel(infusion, name, url);
    }


    @Override
    public void load(ListCallback<ACInfusion> infusionListCallback) {

        this.getAuthorizedArrayRequest(
                ACInfusion[].class,
                "m/api/v1/clinical/infusion/with_last_maintenance",
                this.getParams(),
                infusionListCallback
        );
    }

    /**
     * Stored under patient_id, not client_id.
     */
    @Override
    public adapter.InfusionQuery setClientId(Integer clientId) {

        this.putCache("patient_id", clientId);

        return this;
    }


}
