/*
 * Fills a schedule row for a shift offer. It shows a fixed offer title, the offer's time range and
 * its service instructions, clears the address, clock and state icons, and applies the offer
 * border and colors.
 */
package com.draderen.careworkerapp.views.schedule.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

public class ACScheduleItemOfferLayout extends ACScheduleItemLayout {
    public ACScheduleItemOfferLayout(Context context) {
        super(context);
    }

    public ACScheduleItemOfferLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleItemOfferLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * offer must be non-null; its dates and instructions are read directly. The detail background
     * is set to plain white.
     */
    public void setOffer(ACScheduleOfferVisit offer)
    {
        setName(getContext().getString(R.string.title_offer));
        setTime(offer.getStartDate(), offer.getEndDate());
        setInstruction(offer.getServiceInstructions());
        setAddress(null);
        setClockImage(null);
        setStateImage(null);

        Resources resources = getContext().getResources();
        setBorder(resources.getDrawable(R.drawable.shape_schedule_offer));
        setBorderBackgroundColor(resources.getColor(R.color.ac_schedule_offer));
        setDetailBackgroundColor(resources.getColor(R.color.white));

    }

}
