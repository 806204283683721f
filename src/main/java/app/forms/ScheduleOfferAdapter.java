/*
 * Serves the employee's schedule offers. Chained filter methods store status, response and date
 * bounds, which load, fetchVisits and countOffers send as query parameters. Accept and decline
 * calls send a response for a single offer. When the stored filters select open, unanswered
 * offers, load and countOffers wrap the caller's callback. After delivering the result, the
 * wrapper broadcasts a local intent with the pending count. respondToOffer and withdrawOffer
 * change the offer object in place only after the server call succeeds. Filter methods must be
 * called before load or countOffers, because isPendingOffer reads the filters at the moment the
 * request is built.
 */
package app.forms;

import android.content.Intent;

import com.draderen.careworkerapp.data_legacy.model.api.ACApiCount;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.core.util.DateUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CompletionCallback;
import callback.ListCallback;
import callback.ResultCallback;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.scheduler.adapter.ScheduleOfferQueryBuilder;
import broadcast.BroadcastSender;
import httprequest.VoidRequest;

@Instrumented
public class ScheduleOfferAdapter extends HttpRequestAdapter implements ScheduleOfferQueryBuilder {

    public ScheduleOfferAdapter(RequestContext context, Object targetObject) {
        super(context, targetObject);
    }

    /**
     * The count goes out as an int extra on a local broadcast, so other parts of the app can
     * receive it without holding this adapter.
     */
    private void broadcastPendingCount(int count) {
        Intent pendingAction = new Intent("IACScheduleOfferDataSource.ActionScheduleOffersPending")
                .putExtra("IACScheduleOfferDataSource.ExtraScheduleOffersPendingCount", count);

        BroadcastSender.sendLocalIntent(getContext(), pendingAction);
    }

    public void acceptById(int id, final CompletionCallback result) {
        String url = "m/api/v1/scheduler/offers/" + String.valueOf(id) + "/accept";
        // No body is sent, and VoidRequest reports only completion or an error to result.
        deleteRequest(url, null, new VoidRequest(result));
    }

    public void declineById(int id, String comment, final CompletionCallback result) {
        String url = "m/api/v1/scheduler/offers/" + String.valueOf(id) + "/decline";

        // For a comment "late" the body is {"comment":"late"}. Putting a null value removes the
        // key in org.json, so a null comment gives {}.
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("comment", comment);
            body = JSONObjectInstrumentation.toString(json);
        } catch (JSONException e) {
            // If building the JSON fails, the error goes to the callback and no request is sent.
            result.error(e);
            return;
        }

        deleteRequest(url, body, new VoidRequest(result));
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACScheduleOffer> result) {
        String offer_id = String.valueOf(id);
        getObjectRequest(ACScheduleOffer.class, "m/api/v1/scheduler/offers/" + offer_id + "/employee", null, result);
    }

    /**
     * Counts offers whose isPending is true; an empty list gives 0.
     */
    public int countPending(List<ACScheduleOffer> offers) {
        int count = 0;
        for (ACScheduleOffer offer : offers) {
            if (offer.isPending()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void fetchVisits(ListCallback<ACScheduleOfferVisit> result) {
        getAuthorizedArrayRequest(ACScheduleOfferVisit[].class, "m/api/v1/scheduler/offers/employee/visits", getParams(), result);
    }

    // true when the current filter selects open offers that have no response yet
    public boolean isPendingOffer() {
        Object status = getParams().get("status");
        Object response = getParams().get("response");
        // Example: status "closed" gives false whatever the response. Status null with response
        // null or "none" gives true. Response "declined" gives false.
        return !"closed".equals(status) && (response == null || "none".equals(response));
    }

    @Override
    public ScheduleOfferQueryBuilder byType(String type) {
        // Stored under "response", the key isPendingOffer reads.
        putCache("response", type);
        return this;
    }

    @Override
    public ScheduleOfferQueryBuilder byStatus(String status) {
        putCache("status", status);
        return this;
    }

    @Override
    public void load(ListCallback<ACScheduleOffer> callback) {
        // isPendingOffer is evaluated here, so whether a broadcast follows depends on the filters
        // set before this call.
        getAuthorizedArrayRequest(ACScheduleOffer[].class, "m/api/v1/scheduler/offers/employee", getParams(), new PendingOffersCallback(isPendingOffer(), callback));
    }

    @Override
    public ScheduleOfferQueryBuilder byStartDate(Date startDate) {
        String cStartDate = DateUtil.formatIsoDate(startDate);
        putCache("start_at", cStartDate);
        return this;
    }

    @Override
    public ScheduleOfferQueryBuilder byEndDate(Date endDate) {
        String cEndDate = DateUtil.formatIsoDate(endDate);
        putCache("end_at", cEndDate);
        return this;
    }

    @Override
    public void respondToOffer(final ACScheduleOffer offer, final String comment, final ResultCallback<ACScheduleOffer> result) {
        // The offer is marked declined with the comment only on success. On error the offer stays
        // unchanged and the error is passed on.
        declineById(offer.getId(), comment, new CompletionCallback() {
            @Override
            public void onComplete() {
                offer.getResponse().setResponse("declined");
                offer.getResponse().setComment(comment);
                result.onResult(new ValueHolder<>(offer));
            }

            @Override
            public void error(Throwable error) {
                result.error(error);
            }
        });
    }

    @Override
    public void withdrawOffer(final ACScheduleOffer offer, final ResultCallback<ACScheduleOffer> result) {
        // On success the offer's response becomes "accepted" and the same object is returned, with
        // its comment left as it was.
        acceptById(offer.getId(), new CompletionCallback() {
            @Override
            public void onComplete() {
                offer.getResponse().setResponse("accepted");
                result.onResult(new ValueHolder<>(offer));
            }

            @Override
            public void error(Throwable error) {
                result.error(error);
            }
        });
    }

    @Override
    public void countOffers(ResultCallback<ACApiCount> result) {
        // Wrapped like load: the count reaches the caller and, for a pending filter, is also
        // broadcast.
        getObjectRequest(ACApiCount.class, "m/api/v1/scheduler/offers/employee/count", getParams(), new ApiCountCallback(isPendingOffer(), result));
    }

    /**
     * Delivers to the delegate first, if there is one, and then broadcasts how many of the
     * returned items are pending.
     */
    private class PendingOffersCallback implements ListCallback<ACScheduleOffer> {

        private boolean updatesPending;
        private ListCallback<ACScheduleOffer> delegate;

        PendingOffersCallback(boolean updatesPending, ListCallback<ACScheduleOffer> delegate) {
            this.updatesPending = updatesPending;
            this.delegate = delegate;
        }

        @Override
        public void error(Throwable error) {
            if (delegate != null) {
                delegate.error(error);
            }
        }

        @Override
        public void onSuccess(PagedList<ACScheduleOffer> list) {
            if (delegate != null) {
                delegate.onSuccess(list);
            }
            if (updatesPending) {
                // Counts only the items in the delivered list, through countPending.
                broadcastPendingCount(countPending(list.getItems()));
            }
        }
    }

    private class ApiCountCallback implements ResultCallback<ACApiCount> {

        private boolean updatesPending;
        private ResultCallback<ACApiCount> delegate;

        ApiCountCallback(boolean updatesPending, ResultCallback<ACApiCount> delegate) {
            this.updatesPending = updatesPending;
            this.delegate = delegate;
        }

        @Override
        public void error(Throwable error) {
            if (delegate != null) {
                delegate.error(error);
            }
        }

        @Override
        public void onResult(ValueHolder<ACApiCount> value) {
            if (delegate != null) {
                delegate.onResult(value);
            }
            if (updatesPending) {
                // Broadcasts the count field of the server's reply rather than counting items
                // locally.
                broadcastPendingCount(value.getValue().count);
            }
        }
    }

}
