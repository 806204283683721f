/*
 * Row view for one schedule offer in a list. setData copies the title, time, date, icon and due
 * text from a ScheduleOfferItem into the child views resolved in initViews. It also remembers the
 * offer so that getData can return it later. setData relies on initViews having run first.
 */
package com.draderen.careworkerapp.views.schedule.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACScheduleOfferListView extends ACLayout {

    protected ImageView iconView;
    protected TextView titleText;
    protected ACScheduleOffer offer;
    protected TextView dateText;
    protected TextView dueText;
    protected TextView timeText;

    public ACScheduleOfferListView(Context context) {
        super(context);
    }

    public ACScheduleOfferListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleOfferListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setData has been called.
     */
    public ACScheduleOffer getData() {
        return offer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_schedule_offer_list;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.offer_title_text_view);
        timeText = (TextView) findViewById(R.id.offer_time_text_view);
        dateText = (TextView) findViewById(R.id.offer_date_text_view);
        dueText = (TextView) findViewById(R.id.offer_due_text_view);
        iconView = (ImageView) findViewById(R.id.offer_icon_image_view);
    }

    public void setData(ScheduleOfferItem item) {
        offer = item.getOffer();
        titleText.setText(item.getTitle(getContext()));
        timeText.setText(item.getTimeText(getContext()));
        dateText.setText(item.getDateText(getContext()));
        iconView.setImageResource(item.getIconResource());
        String dueString = item.getDueText(getContext());
        dueText.setText(dueString);
        // getDueText returns null when the offer has no due date. INVISIBLE rather than GONE keeps
        // the space the due line takes, so rows with and without a due date line up.
        dueText.setVisibility(dueString == null ? View.INVISIBLE : View.VISIBLE);
    }
}
