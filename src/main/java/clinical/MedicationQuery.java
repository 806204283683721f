/*
 * Paged HTTP query for medications, with each path ending in with_last_administration. setCode and
 * setClientId store filters via putCache and return this.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class MedicationQuery extends PagedRequest<ACMedication, String> implements adapter.MedicationQuery {


    public MedicationQuery(RequestContext requestFactory, Object tag) {
        super(requestFactory, tag);

    }



    @Override
    public void loadById(String id, ResultCallback<ACMedication> resultCallback) {

        // Id 5 gives m/api/v1/clinical/medication/5/with_last_administration; a null id makes
        // concat throw NullPointerException.
        String url = "m/api/v1/clinical/medication".concat("/").concat(id).concat("/with_last_administration");

        this.getObjectRequest(ACMedication.class, url, null, resultCallback);
    }


    /**
     * The code is stored under the status key.
     */
    @Override
    public adapter.MedicationQuery setCode(String code) {

        this.putCache("status", code);

        return this;
    }


    @Override
    public void load(ListCallback<ACMedication> listCallback) {

        String url = "m/api/v1/clinical/medication".concat("/with_last_administration");

        this.getAuthorizedArrayRequest(
                ACMedication[].class,
                url,
                this.getParams(),
                listCallback
        );
    }

    /**
     * Stored under patient_id, the same key that InfusionQuery uses.
     */
    @Override
    public adapter.MedicationQuery setClientId(Integer clientId) {

        this.putCache("patient_id", clientId);

        return this;
    }

}
