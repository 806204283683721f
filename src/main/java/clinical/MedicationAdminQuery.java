/*
 * Paged HTTP query for the administrations of one medication. The medication id, fixed at
 * construction, forms part of both the list path and the single-record path.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class MedicationAdminQuery extends PagedRequest<ACMedicationAdmin, String> implements adapter.MedicationAdminQuery {

    /**
     * Set only in the constructor; both paths read it.
     */
    private String medicationId;


    public MedicationAdminQuery(RequestContext requestFactory, String medId, Object tag)  {
        super(requestFactory, tag);

        this.medicationId = medId;
    }


    @Override
    public void loadById(String id, ResultCallback<ACMedicationAdmin> resultCallback) {

        // Medication 9 and id 2 give m/api/v1/clinical/medication/9/administration/2. A null
        // medication id becomes the text null, while a null id makes concat throw
        // NullPointerException.
        String url = "m/api/v1/clinical/medication".concat("/").concat(String.valueOf(this.medicationId)).concat("/administration/").concat(id);

        this.getObjectRequest(ACMedicationAdmin.class, url, null, resultCallback);
    }

    @Override
    public void load(ListCallback<ACMedicationAdmin> listCallback) {

        String url = "m/api/v1/clinical/medication".concat("/").concat(String.valueOf(this.medicationId)).concat("/administration");

        this.getAuthorizedArrayRequest(
                ACMedicationAdmin[].class,
                url,
                this.getParams(),
                listCallback
        );
    }
}
