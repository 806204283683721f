/*
 * Fills a schedule row for a visit. Text comes straight from the visit, and every icon and color
 * comes from a VisitCardStyle built from the visit and the user's permissions.
 */
package com.draderen.careworkerapp.views.schedule.list;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;

import schedule.visit.VisitCardStyle;

public class ACScheduleItemVisitLayout extends ACScheduleItemLayout {

    public ACScheduleItemVisitLayout(Context context) {
        super(context);
    }

    public ACScheduleItemVisitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACScheduleItemVisitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisit(ACVisit visit, ACUserPermissions permissions) {

        setName(visit.getClientName());
        setTime(visit.getStartDate(), visit.getEndDate());
        setAddress(visit.getAddress());
        setInstruction(visit.getServiceInstructions());

        // The style decides which icons to show. A null icon from it hides that image through the
        // base setters.
        VisitCardStyle style = new VisitCardStyle(getContext(), visit, permissions);
        setBorder(style.getBackgroundDrawable());
        setVideoImage(style.getVirtualCareIcon());
        setClockImage(style.getStatusIcon());
        setStateImage(style.getFundingIcon());
        setBorderBackgroundColor(style.getStatusColor());
        setDetailBackgroundColor(style.getBackgroundColor());

        // This must follow setBorderBackgroundColor, because both write the same background. For
        // future visits the tile drawable replaces the status color.
        if (style.isFuture()) {
            setBorderBackgroundResource(style.getTileDrawable());
        }
    }
}
