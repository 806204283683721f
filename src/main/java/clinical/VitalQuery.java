/*
 * Paged HTTP query for a patient's vitals. The patient id sits in the load path rather than in the
 * params, so setClientId replaces it, while the type and date bounds are stored via putCache.
 * Single vitals cannot be fetched: loadById logs a warning and reports an error without sending a
 * request.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.core.util.DateUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Date;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class VitalQuery extends PagedRequest<ACVital, String> implements adapter.VitalQuery {

    private static final String TAG = "ACHttpVitalAdapter";

    private int patientId;

    public VitalQuery(RequestContext requestFactory, Object tag, int patientId) {
        super(requestFactory, tag);

        this.patientId = patientId;
    }

    @Override
    public adapter.VitalQuery setType(String type) {

        this.putCache("group[]", type);

        return this;
    }


    @Override
    public void loadById(String id, ResultCallback<ACVital> resultCallback) {

        String message = "get: Method not supported : id = " + id;
        SentryLogcatAdapter.w(TAG, message);
        // NoSuchMethodError is an Error, not an Exception, and here it is handed to the callback
        // rather than thrown.
        resultCallback.error(new NoSuchMethodError("Method not supported"));


    }


    @Override
    public void load(ListCallback<ACVital> listCallback) {


        // Patient 12 gives m/api/v1/clinical/vitals/12.
        String endpoint = "m/api/v1/clinical/vitals"
                .concat("/")
                .concat(String.valueOf(this.patientId));

        this.getAuthorizedArrayRequest(
                ACVital[].class,
                endpoint,
                this.getParams(),
                listCallback
        );
    }

    /**
     * The date is formatted with DateUtil.formatIsoDate before it is stored under start_at.
     */
    @Override
    public adapter.VitalQuery setFromDate(Date startDate) {

        this.putCache("start_at", DateUtil.formatIsoDate(startDate));

        return this;
    }

    @Override
    public adapter.VitalQuery setToDate(Date endDate) {

        this.putCache("end_at", DateUtil.formatIsoDate(endDate));

        return this;
    }



    /**
     * Unboxes into the int field, so a null clientId throws NullPointerException here.
     */
    @Override
    public adapter.VitalQuery setClientId(Integer clientId) {

        this.patientId = clientId;

        return this;
    }
}
