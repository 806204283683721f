/*
 * Paged HTTP query for wound care records. Unlike the other clinical queries here, setCode and
 * setClientId put their values into the map that getParams() returns instead of calling putCache.
 * load passes getParams() with the list request.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class WoundCareQuery extends PagedRequest<ACWoundCare, String> implements adapter.WoundCareQuery {

    public WoundCareQuery(RequestContext requestFactory, Object tag) {
        super(requestFactory, tag);

    }

    @Override
    public void loadById(String id, ResultCallback<ACWoundCare> resultCallback) {

        // Id 4 gives m/api/v1/clinical/wound_care/4.
        String url = "m/api/v1/clinical/wound_care".concat("/").concat(id);

        this.getObjectRequest(ACWoundCare.class, url, null, resultCallback);
    }

    /**
     * The code is stored under treatment_status.
     */
    @Override
    public adapter.WoundCareQuery setCode(String code) {

        this.getParams().put("treatment_status", code);

        return this;
    }


    @Override
    public void load(ListCallback<ACWoundCare> listCallback) {
        this.getAuthorizedArrayRequest(
                ACWoundCare[].class,
                "m/api/v1/clinical/wound_care",
                this.getParams(),
                listCallback
        );

    }


    @Override
    public adapter.WoundCareQuery setClientId(Integer clientId) {

        this.getParams().put("patient_id", clientId);

        return this;
    }


}
