package com.draderen.careworkerapp.controllers.schedule.map;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;

import mapmarkers.MapMarker;

/**
 * Either method may return null. The adapter asks for a visit first and falls back to an offer.
 */
public interface IACScheduleMarkerWindowDelegate
{
	ACVisit getVisitForMarker(MapMarker marker);
	ACScheduleOfferVisit getOfferForMarker(MapMarker marker);
}
