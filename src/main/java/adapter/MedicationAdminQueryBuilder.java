/*
 * Wraps a clinical.MedicationAdminQuery for one patient, built from the session, patient id and
 * payload, and forwards count, ordering and limit settings to it. Each setter returns this
 * builder, typed as MedicationAdminQuery, so chained calls stay on the wrapper.
 */
package adapter;

import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import data.source.DataSource;
import data.source.DelegatingRepository;

public class MedicationAdminQueryBuilder extends DelegatingRepository<ACMedicationAdmin, MedicationAdminQuery, String> implements MedicationAdminQuery {

    private String patientId;
    private RequestContext session;

    public MedicationAdminQueryBuilder(RequestContext session, String patientId, Object payload) {
        super(session, payload);

        this.patientId = patientId;
        this.session = session;
    }

    /**
     * The DataSource is ignored; the delegate is built only from the constructor's fields and the
     * base class payload.
     */
    @Override
    protected MedicationAdminQuery createDelegate(DataSource dataSource) {
        return new clinical.MedicationAdminQuery(session, patientId, getPayload());
    }

    @Override
    public MedicationAdminQuery setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public MedicationAdminQuery filterBy(String field, boolean ascending) {
        getDelegate().filterBy(field, ascending);
        return this;
    }

    @Override
    public MedicationAdminQuery limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }
}
