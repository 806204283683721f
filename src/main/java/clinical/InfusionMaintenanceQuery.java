/*
 * Paged HTTP query for the maintenance records of one infusion. The infusion id given at
 * construction shapes the list and single-record URLs, and lumens are loaded per maintenance id.
 * saveMaintenance serializes a record to JSON and enqueues it as an ACUpload named
 * infusion_maintenance.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;
import infusion.json.InfusionMaintenanceSerializer;

public class InfusionMaintenanceQuery extends PagedRequest<ACInfusionMaintenance, String> implements adapter.InfusionMaintenanceQuery {

    private String infusionId;

    public InfusionMaintenanceQuery(RequestContext requestFactory, String infusionId, Object tag) {
        super(requestFactory, tag);

        this.infusionId = infusionId;
    }

    @Override
    public void loadById(String id, ResultCallback<ACInfusionMaintenance> resultCallback) {

        // Formatted with Locale.US: infusion 7 and id 3 give
        // m/api/v1/clinical/infusion/7/maintenance/3.
        String url = String.format(
                Locale.US,
                "m/api/v1/clinical/infusion/%s/maintenance/%s",
                this.infusionId,
                id
        );
        this.getObjectRequest(ACInfusionMaintenance.class, url, null, resultCallback);
    }

    /**
     * Uses its infusionId argument, not the field set at construction, to build the upload URL. A
     * JSONException from serialization propagates before any upload is enqueued.
     */
    public void saveMaintenance(ACInfusionMaintenance maintenance, String infusionId) throws JSONException {

        InfusionMaintenanceSerializer serializer = new InfusionMaintenanceSerializer();

        JSONObject jsonObject = serializer.serializeMaintenance(maintenance);


        String url = String.format(Locale.US, "m/api/v1/clinical/infusion/%s/maintenance", infusionId);
        ACUpload upload = new ACUpload(
                jsonObject,
                "infusion_maintenance",
                url
        );

        this.enqueueUpload(upload);
    }

    @Override
    public void load(ListCallback<ACInfusionMaintenance> listCallback) {

        // Same path shape that saveMaintenance uses, but built from the field.
        String url = String.format(Locale.US, "m/api/v1/clinical/infusion/%s/maintenance", this.infusionId);
        this.getAuthorizedArrayRequest(
                ACInfusionMaintenance[].class,
                url,
                this.getParams(),
                listCallback
        );

    }


    @Override
    public void loadLumens(String maintenanceId, ListCallback<ACInfusionMaintenanceLumen> listCallback) {

        // The maintenance id goes into the query string of the path itself, while getParams() is
        // passed separately, as in the other loads.
        String url = String.format(Locale.US, "m/api/v1/clinical/infusion/maintenance/lumen?infusion_maintenance_id=%s", maintenanceId);

        this.getAuthorizedArrayRequest(
                ACInfusionMaintenanceLumen[].class,
                url,
                this.getParams(),
                listCallback
        );
    }
}
