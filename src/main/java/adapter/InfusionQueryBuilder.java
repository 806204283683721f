/*
 * Adapts one clinical.InfusionQuery, created in the constructor from the session and payload, to
 * the InfusionQuery interface through DelegatingRepository. Unlike the other builders, each
 * forwarding method returns whatever the delegate returns instead of this builder, so a chain
 * continues on the inner query and leaves the wrapper.
 */
package adapter;

import app.http.RequestContext;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;

public class InfusionQueryBuilder extends DelegatingRepository<ACInfusion, InfusionQuery, String> implements InfusionQuery {

    // Created once in the constructor and handed out as the delegate every time
    private final clinical.InfusionQuery infusionQuery;

    public InfusionQueryBuilder(RequestContext session, Object payload) {
        super(session, payload);

        this.infusionQuery = new clinical.InfusionQuery(session, getPayload());
    }

    @Override
    public InfusionQuery setClientId(Integer id) {
        return getDelegate().setClientId(id);
    }

    @Override
    public QueryRepository<ACInfusion, String> setCount(Integer count) {
        return ((InfusionQuery)getDelegate()).setCount(count);
    }

    @Override
    public QueryRepository<ACInfusion, String> limit(Integer limit) {
        return ((InfusionQuery) getDelegate()).limit(limit);
    }

    /**
     * Hands back the same instance on every call, so settings applied through earlier calls are
     * kept however often the base class asks for a delegate.
     */
    @Override
    protected InfusionQuery createDelegate(DataSource dataSource) {
        return infusionQuery;
    }

    @Override
    public QueryRepository<ACInfusion, String> filterBy(String field, boolean ascending) {
        return ((InfusionQuery) getDelegate()).filterBy(field, ascending);
    }
}
