/*
 * Builds a custom info window for schedule map markers. For each marker it inflates a fresh window
 * layout and hides both the visit and offer sections. It then asks the delegate what the marker
 * stands for and shows and fills the matching section. A visit takes precedence over an offer, and
 * a marker matching neither gets a window with both sections hidden.
 */
package com.draderen.careworkerapp.controllers.schedule.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.views.schedule.list.ACScheduleItemOfferLayout;
import com.draderen.careworkerapp.views.schedule.list.ACScheduleItemVisitLayout;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

public class ACScheduleMarkerWindowAdapter implements GoogleMap.InfoWindowAdapter
{
	private Context context;
	private IACScheduleMarkerWindowDelegate delegate;
	private ACUserPermissions permissions;

	/**
	 * Overwritten on every bind, so these hold the sections of the most recently built window
	 * only.
	 */
	private ACScheduleItemVisitLayout visitLayout;
	private ACScheduleItemOfferLayout offerLayout;

	public ACScheduleMarkerWindowAdapter(Context context, IACScheduleMarkerWindowDelegate delegate, ACUserPermissions permissions)
	{
		super();
		this.context = context;
		this.delegate = delegate;
		this.permissions = permissions;
	}

	/**
	 * Both sections are hidden first so a reused or unmatched view never shows stale content; the
	 * delegate is queried again inside each branch.
	 */
	private void bindMarkerContent(View view, Marker marker)
	{
		visitLayout = view.findViewById(R.id.schedule_visit_layout);
		visitLayout.setVisibility(View.GONE);
		offerLayout = view.findViewById(R.id.schedule_offer_layout);
		offerLayout.setVisibility(View.GONE);

		if (delegate.getVisitForMarker(marker) != null)
		{
			visitLayout.setVisibility(View.VISIBLE);
			visitLayout.setVisit(delegate.getVisitForMarker(marker), permissions);
		}
		else if (delegate.getOfferForMarker(marker) != null)
		{
			offerLayout.setVisibility(View.VISIBLE);
			offerLayout.setOffer(delegate.getOfferForMarker(marker));
		}
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		// Maps calls this only when getInfoWindow returns null, and getInfoWindow here always
		// returns an inflated view.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call with no parent, so no window state carries over
		// between markers.
		View contents = inflater.inflate(R.layout.window_schedule_map, null);
		bindMarkerContent(contents, marker);
		return contents;
	}
}
