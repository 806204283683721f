/*
 * Wraps a clinical.InfusionMaintenanceQuery built from the session, patient id and payload, and
 * forwards each call to it through the DelegatingRepository delegate. The limit, count and
 * ordering methods pass their arguments on and then return this builder, so chained calls keep
 * going through the wrapper rather than the inner query.
 */
package adapter;

import app.http.RequestContext;
import callback.ListCallback;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;

public class InfusionMaintenanceQueryBuilder extends DelegatingRepository<ACInfusionMaintenance, InfusionMaintenanceQuery, String> implements InfusionMaintenanceQuery {

    private RequestContext session;
    private String patientId;

    public InfusionMaintenanceQueryBuilder(RequestContext session,
                                           String patientId, Object payload) {
        super(session, payload);

        this.session = session;
        this.patientId = patientId;
    }

    @Override
    public QueryRepository<ACInfusionMaintenance, String> limit(Integer limit) {
        getDelegate().limit(limit);
        return this;
    }

    /**
     * The DataSource argument is not used; the delegate gets the session and patientId stored by
     * the constructor and the payload held by the base class.
     */
    @Override
    protected InfusionMaintenanceQuery createDelegate(DataSource dataSource) {
        return new clinical.InfusionMaintenanceQuery(session, patientId, getPayload());
    }

    /**
     * Lumen results go straight from the delegate to the caller's callback; this wrapper keeps no
     * copy of them.
     */
    @Override
    public void loadLumens(String infusionId, ListCallback<ACInfusionMaintenanceLumen> callback) {
        getDelegate().loadLumens(infusionId, callback);
    }

    @Override
    public QueryRepository<ACInfusionMaintenance, String> setCount(Integer count) {
        getDelegate().setCount(count);
        return this;
    }

    @Override
    public QueryRepository<ACInfusionMaintenance, String> filterBy(String field, boolean ascending) {
        getDelegate().filterBy(field, ascending);
        return this;
    }
}
