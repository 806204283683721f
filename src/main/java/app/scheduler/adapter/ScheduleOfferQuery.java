/*
 * Passes schedule offer queries and actions through the delegating repository base to one
 * ScheduleOfferAdapter. The adapter is built in the constructor from the request context and the
 * payload the base class holds, and createDelegate returns it for any data source. Filter methods
 * forward to the delegate and return this, so chains stay on the wrapper. fetchVisits,
 * respondToOffer, withdrawOffer and countOffers forward their arguments and report through their
 * callbacks.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.api.ACApiCount;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import java.util.Date;

import app.forms.ScheduleOfferAdapter;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;
import data.source.DataSource;
import data.source.DelegatingRepository;

public class ScheduleOfferQuery extends DelegatingRepository<ACScheduleOffer, ScheduleOfferQueryBuilder, Integer> implements ScheduleOfferQueryBuilder {

    /**
     * Built once after super() so that getPayload() reads the tag the base class has stored; the
     * same instance serves every data source.
     */
    private ScheduleOfferQueryBuilder offerDelegate;

    public ScheduleOfferQuery(RequestContext requestFactory, Object tag) {
        super(requestFactory, tag);
        this.offerDelegate = new ScheduleOfferAdapter(requestFactory, getPayload());
    }

    @Override
    public void fetchVisits(ListCallback<ACScheduleOfferVisit> listCallback) {
        this.getDelegate().fetchVisits(listCallback);
    }

    /**
     * The delegate's return value is dropped. Returning this keeps chained filters on the wrapper,
     * so each later call still goes through getDelegate().
     */
    @Override
    public ScheduleOfferQueryBuilder byType(String type) {
        this.getDelegate().byType(type);
        return this;
    }

    @Override
    public ScheduleOfferQueryBuilder byStatus(String status) {
        this.getDelegate().byStatus(status);
        return this;
    }

    @Override
    public ScheduleOfferQueryBuilder byStartDate(Date startDate) {
        this.getDelegate().byStartDate(startDate);
        return this;
    }

    @Override
    protected ScheduleOfferQueryBuilder createDelegate(DataSource dataSource) {
        return this.offerDelegate;
    }

    @Override
    public ScheduleOfferQueryBuilder byEndDate(Date endDate) {
        this.getDelegate().byEndDate(endDate);
        return this;
    }

    @Override
    public void respondToOffer(ACScheduleOffer offer, String response, ResultCallback<ACScheduleOffer> resultCallback) {
        this.getDelegate().respondToOffer(offer,response,resultCallback);
    }

    @Override
    public void withdrawOffer(ACScheduleOffer offer, ResultCallback<ACScheduleOffer> resultCallback) {
        this.getDelegate().withdrawOffer(offer,resultCallback);
    }

    @Override
    public void countOffers(ResultCallback<ACApiCount> resultCallback) {
        this.getDelegate().countOffers(resultCallback);
    }
}
