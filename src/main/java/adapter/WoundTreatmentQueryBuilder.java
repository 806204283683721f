/*
 * Wraps a clinical.WoundTreatmentQuery for one patient, built from the session, patient id and
 * payload. It forwards count, ordering and limit settings to that query and returns this builder,
 * so chained calls stay on the wrapper.
 */
package adapter;

import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import data.source.DataSource;
import data.source.DelegatingRepository;

public class WoundTreatmentQueryBuilder extends DelegatingRepository<ACWoundTreatment, WoundTreatmentQuery, String> implements WoundTreatmentQuery {

    private String patientId;
    private RequestContext session;

    public WoundTreatmentQueryBuilder(RequestContext session, String patientId, Object payload) {
        super(session, payload);

        this.patientId = patientId;
        this.session = session;
    }

    /**
     * Ignores the DataSource; the delegate depends only on the stored session and patientId and
     * the payload held by the base class.
     */
    @Override
    protected WoundTreatmentQuery createDelegate(DataSource dataSource) {
        return new clinical.WoundTreatmentQuery(session, patientId, getPayload());
    }

    @Override
    public WoundTreatmentQuery setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public WoundTreatmentQuery filterBy(String field, boolean ascending) {
        getDelegate().filterBy(field, ascending);
        return this;
    }

    @Override
    public WoundTreatmentQuery limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }
}
