/*
 * Lets the marker info-window adapter resolve a map marker to its visit or offer, with null
 * meaning no match.
 */
package com.draderen.careworkerapp.controllers.schedule.map;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import com.google.android.gms.maps.model.Marker;

public interface IACScheduleMarkerWindowDelegate
{
	ACVisit getVisitForMarker(Marker marker);
	ACScheduleOfferVisit getOfferForMarker(Marker marker);
}
