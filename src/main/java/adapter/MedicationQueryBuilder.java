/*
 * Wraps a clinical.MedicationQuery built from the session and payload. It forwards code, client,
 * count, ordering and limit settings to that query and returns this builder, so chained calls stay
 * on the wrapper.
 */
package adapter;

import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import data.source.DataSource;
import data.source.DelegatingRepository;

public class MedicationQueryBuilder extends DelegatingRepository<ACMedication, MedicationQuery, String> implements MedicationQuery {

    /**
     * Kept so createDelegate can hand the session to the inner query.
     */
    RequestContext session;

    public MedicationQueryBuilder(RequestContext session, Object payload) {
        super(session, payload);

        this.session = session;
    }

    @Override
    public MedicationQuery setCode(String code) {
        getDelegate().setCode(code);
        return this;
    }

    /**
     * Ignores the DataSource; the delegate is built only from the session field and the payload
     * held by the base class.
     */
    @Override
    protected MedicationQuery createDelegate(DataSource dataSource) {
        return new clinical.MedicationQuery(session, getPayload());
    }

    @Override
    public MedicationQuery setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public MedicationQuery filterBy(String field, boolean ascending) {
        getDelegate().filterBy(field, ascending);
        return this;
    }

    @Override
    public MedicationQuery limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }

    @Override
    public MedicationQuery setClientId(Integer clientId) {
        getDelegate().setClientId(clientId);
        return this;
    }
}
