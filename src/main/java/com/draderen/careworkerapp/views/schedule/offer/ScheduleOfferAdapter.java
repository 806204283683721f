/*
 * Adapts a list of schedule offers to rows that each hold an ACScheduleOfferListView, inflated
 * from list_item_schedule_offer. The user id given at construction goes into every
 * ScheduleOfferItem, so status icons can tell whether this user was assigned a closed offer.
 */
package com.draderen.careworkerapp.views.schedule.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;

import app.sectionlist.SelectableRecyclerAdapter;

public class ScheduleOfferAdapter extends SelectableRecyclerAdapter<ACScheduleOffer> {

    private int userId;

    public ScheduleOfferAdapter(int userId) {
        super();
        this.userId = userId;
    }

    /**
     * A new ScheduleOfferItem is built on every bind, which for a recurring offer means parsing
     * its recurrence rule again each time.
     */
    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, ACScheduleOffer offer, int position) {
        ((ScheduleOfferViewHolder)holder).layout.setData(new ScheduleOfferItem(userId, offer));
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_schedule_offer, parent, false);
        ACScheduleOfferListView layout = (ACScheduleOfferListView) itemView.findViewById(R.id.list_schedule_offer_view);
        return new ScheduleOfferViewHolder(itemView, layout);
    }

    private static class ScheduleOfferViewHolder extends ViewHolder {

        ACScheduleOfferListView layout;

        ScheduleOfferViewHolder(View itemView, ACScheduleOfferListView layout) {
            super(itemView);
            this.layout = layout;
        }
    }
}
