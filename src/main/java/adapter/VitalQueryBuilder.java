/*
 * Wraps a clinical.VitalQuery built from the session, payload and an int vital type fixed at
 * construction. It forwards type, date range, client, count, ordering, limit and cache clearing to
 * that query, and each setter returns this builder so chained calls stay on the wrapper.
 */
package adapter;

import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import data.source.DataSource;
import data.source.DelegatingRepository;

import java.util.Date;

public class VitalQueryBuilder extends DelegatingRepository<ACVital, VitalQuery, String> implements VitalQuery {

    private RequestContext session;
    /**
     * The numeric type handed to the inner query when it is created; it is separate from the type
     * name set later through setType.
     */
    private int vitalType;

    /**
     * The argument order differs from the other builders: payload comes second and vitalType last,
     * and there is no patient id.
     */
    public VitalQueryBuilder(RequestContext session, Object payload,
                             int vitalType) {
        super(session, payload);

        this.session = session;
        this.vitalType = vitalType;
    }

    @Override
    public VitalQuery setType(String typeName) {
        getDelegate().setType(typeName);
        return this;
    }

    @Override
    public void clearCache() {
        getDelegate().clearCache();
    }

    @Override
    public VitalQuery setFromDate(Date date) {
        getDelegate().setFromDate(date);
        return this;
    }

    /**
     * The DataSource is ignored; the inner query gets the stored session, the base class payload
     * and the constructor's vitalType.
     */
    @Override
    protected VitalQuery createDelegate(DataSource dataSource) {
        return new clinical.VitalQuery(session, getPayload(), vitalType);
    }

    @Override
    public VitalQuery setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public VitalQuery filterBy(String field, boolean ascending) {
        getDelegate().filterBy(field, ascending);
        return this;
    }

    @Override
    public VitalQuery setToDate(Date date) {
        getDelegate().setToDate(date);
        return this;
    }

    @Override
    public VitalQuery limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }

    @Override
    public VitalQuery setClientId(Integer clientId) {
        getDelegate().setClientId(clientId);
        return this;
    }
}
