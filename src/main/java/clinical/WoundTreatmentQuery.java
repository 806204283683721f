/*
 * Paged HTTP query for the treatments of one wound care record. The wound care id, fixed at
 * construction, is the middle segment of both paths.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class WoundTreatmentQuery extends PagedRequest<ACWoundTreatment, String> implements adapter.WoundTreatmentQuery {

    private String woundCareId;


    public WoundTreatmentQuery(RequestContext requestFactory,  String woundId,Object tag) {
        super(requestFactory, tag);

        this.woundCareId = woundId;

    }


    @Override
    public void loadById(String id, ResultCallback<ACWoundTreatment> resultCallback) {

        // Wound care 4 and id 8 give m/api/v1/clinical/wound_care/4/treatment/8. A null wound care
        // id or a null id makes concat throw NullPointerException.
        String url = "m/api/v1/clinical/wound_care".concat("/")
                .concat(this.woundCareId)
                .concat("/treatment/")
                .concat(id);

        this.getObjectRequest(ACWoundTreatment.class, url, null, resultCallback);
    }

    @Override
    public void load(ListCallback<ACWoundTreatment> listCallback) {

        String url = "m/api/v1/clinical/wound_care".concat("/")
                .concat(this.woundCareId)
                .concat("/treatment");

        this.getAuthorizedArrayRequest(
                ACWoundTreatment[].class,
                url,
                this.getParams(),
                listCallback
        );
    }
}
