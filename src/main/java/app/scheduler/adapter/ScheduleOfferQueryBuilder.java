/*
 * Repository contract for schedule offers keyed by Integer. It offers chainable filters by type,
 * status and date range, plus asynchronous calls that fetch offer visits, answer or withdraw an
 * offer, and count offers, each reporting through a callback.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.api.ACApiCount;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import java.util.Date;

import callback.ListCallback;
import callback.ResultCallback;
import data.source.EntityRepository;

public interface ScheduleOfferQueryBuilder extends EntityRepository<ACScheduleOffer, Integer> {

    public void fetchVisits(ListCallback<ACScheduleOfferVisit>listCallback);

    public ScheduleOfferQueryBuilder byType(String type);

    public ScheduleOfferQueryBuilder byStatus(String status);

    public ScheduleOfferQueryBuilder byStartDate(Date startDate);

    public ScheduleOfferQueryBuilder byEndDate(Date endDate);

    /**
     * Takes the offer and a response string; an ACScheduleOffer comes back through the result
     * callback.
     */
    public void respondToOffer(ACScheduleOffer offer, String response, ResultCallback<ACScheduleOffer> resultCallback);

    public void withdrawOffer(ACScheduleOffer offer, ResultCallback<ACScheduleOffer> resultCallback);

    public void countOffers(ResultCallback<ACApiCount> resultCallback);

}
