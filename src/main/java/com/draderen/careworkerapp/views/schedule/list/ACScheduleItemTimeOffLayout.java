/*
 * Fills a schedule row for a time-off entry. It shows a fixed unavailable title, the reason as the
 * instruction text, and either an all-day label or the time range. It then applies the unavailable
 * border, icon and colors and clears the clock icon.
 */
package com.draderen.careworkerapp.views.schedule.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;

public class ACScheduleItemTimeOffLayout extends ACScheduleItemLayout {
    public ACScheduleItemTimeOffLayout(Context context) {
        super(context);
    }

    public ACScheduleItemTimeOffLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleItemTimeOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeOff(ACTimeOff timeOff)
    {
        setName(getContext().getString(R.string.unavailable));
        setInstruction(timeOff.getReason());

        // Whole-day entries skip the start and end dates and show the all-day label instead.
        if (timeOff.isWholeDay())
        {
            setTime(getContext().getString(R.string.all_day));
        }
        else
        {
            setTime(timeOff.getStartDate(), timeOff.getEndDate());
        }

        // The reason is passed as-is, so a null reason hides the instruction line through
        // setInstruction.
        Resources resources = getContext().getResources();
        setBorder(resources.getDrawable(R.drawable.shape_schedule_unavailable));
        setStateImage(resources.getDrawable(R.drawable.ic_schedule_unavailable));
        setBorderBackgroundColor(resources.getColor(R.color.ac_schedule_unavailable));
        setDetailBackgroundColor(resources.getColor(R.color.ac_schedule_unavailable_background));
        setClockImage(null);
    }

}
