/*
 * Shows the title, date and time lines of a schedule offer card, and forwards taps on its details
 * button. initViews binds the three text views and wires the button to onDetailsClick, which
 * passes the tap to whatever DetailsClickListener is registered.
 */
package com.draderen.careworkerapp.views.schedule.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACScheduleOfferCardVisitView extends ACLayout {

    private TextView dateText;
    private TextView descriptionText;
    private DetailsClickListener detailsClickListener;
    private TextView timeText;

    public interface DetailsClickListener {
        void onClick(View view);
    }

    public ACScheduleOfferCardVisitView(Context context) {
        super(context);
    }

    public ACScheduleOfferCardVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleOfferCardVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_schedule_offer_card_visit;
    }

    @Override
    protected void initViews() {
        descriptionText = (TextView) findViewById(R.id.description_text_view);
        dateText = (TextView) findViewById(R.id.date_text_view);
        timeText = (TextView) findViewById(R.id.time_text_view);
        findViewById(R.id.details_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailsClick(v);
            }
        });
    }

    /**
     * Public, so it can also be called directly. When no listener is registered, the tap is
     * ignored.
     */
    public void onDetailsClick(View view) {
        if (detailsClickListener != null)
            detailsClickListener.onClick(view);
    }

    /**
     * All three strings come from ScheduleOfferItem, so a recurring offer shows its rule
     * description and date span rather than a single weekday.
     */
    public void setOffer(ScheduleOfferItem offerItem) {
        descriptionText.setText(offerItem.getTitle(getContext()));
        dateText.setText(offerItem.getDateText(getContext()));
        timeText.setText(offerItem.getTimeText(getContext()));
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding.
     */
    public void setOnDetailsClickListener(DetailsClickListener listener) {
        detailsClickListener = listener;
    }
}
