/*
 * An offer marker: tinted with the offer colour, with no label, plus a filled circle with no
 * stroke around the point. The circle uses a radius that defaults to 200 metres and can be
 * overridden once, and its options are cached like the marker's.
 */
package com.draderen.careworkerapp.fragments.schedule.map;

import android.content.Context;
import android.location.Location;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import com.google.android.gms.maps.model.CircleOptions;

public class ACScheduleMapOfferMarker extends ACScheduleMapMarker<ACScheduleOfferVisit>
{
    private int radius = 200;
    private CircleOptions options;

    public ACScheduleMapOfferMarker(ACScheduleOfferVisit visit, Location location)
    {
        super(visit, location);
    }

    protected CircleOptions createCircleOptions(Context c)
    {
        CircleOptions options = new CircleOptions()
                .center(getLatLng())
                .radius(radius)
                .strokeWidth(0)
                .fillColor(c.getResources().getColor(R.color.ac_orange_10));
        return options;
    }

    /**
     * A non-null radius replaces the stored one but only matters before the first build: a first
     * call with 500 gives a 500 m circle, and a later call with 100 still returns it.
     */
    public CircleOptions getCircleOptions(Context c, Integer newRadius)
    {
        if(newRadius != null)
        {
            radius = newRadius;
        }
        if(options == null)
        {
            options = createCircleOptions(c);
        }
        return options;
    }

    @Override
    protected int getTintColor(Context context, ACScheduleOfferVisit visit)
    {
        return context.getResources().getColor(R.color.ac_schedule_offer);
    }

    @Override
    protected String getLabel(ACScheduleOfferVisit visit)
    {
        // An empty label leaves the tinted icon without text.
        return "";
    }
}
