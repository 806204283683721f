/*
 * A visit marker tinted with the visit's status colour from VisitCardStyle and labelled with the
 * first character of the client's name.
 */
package com.draderen.careworkerapp.fragments.schedule.map;

import android.content.Context;
import android.location.Location;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;

import schedule.visit.VisitCardStyle;

public class ACScheduleMapVisitMarker extends ACScheduleMapMarker<ACVisit>
{
    public ACScheduleMapVisitMarker(ACVisit visit, Location location)
    {
        super(visit, location);
    }

    @Override
    protected int getTintColor(Context context, ACVisit visit)
    {
        // Uses the application context rather than the one passed in.
        VisitCardStyle style = new VisitCardStyle(ACApplication.getAppContext(), visit);
        return style.getStatusColor();
    }

    @Override
    protected String getLabel(ACVisit visit)
    {
        String cName = visit.getClientName();
        // An empty name shows "?"; "Ann" gives "A". A null name would throw.
        return cName.isEmpty() ? "?" : cName.substring(0, 1);
    }
}
