/*
 * Hosts the schedule map fragment and acts as its data source, handing it visit and offer lists
 * read from the saved-state bundle. Restoring fails with a missing-data exception when Play
 * Services are unusable or no visit list is found; it also restores the title. hasOffers answers
 * with a location-permission check: it returns true when permission is held, otherwise it requests
 * permission with code 201 and returns false. When that request is granted, the map fragment found
 * in findFragments is reloaded.
 */
package com.draderen.careworkerapp.controllers.schedule.map;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.fragments.schedule.IACScheduleMapDataSource;
import com.draderen.careworkerapp.fragments.schedule.map.ACScheduleMapFragment;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACAndroidPermissionException;

import location.LocationSettingsChecks;
import playservices.PlayServicesUtil;

import java.util.List;

public class ACScheduleMapActivity extends ACSessionActivity implements IACScheduleMapDataSource
{
	/**
	 * Bundle key for the saved title, built from the package name followed by the simple class
	 * name.
	 */
	public static final String TITLE_STATE_KEY = ACScheduleMapActivity.class.getPackage().getName() + ACScheduleMapActivity.class.getSimpleName();

	/**
	 * Never null once onRestoreState completes, because a null list aborts the restore.
	 */
	private List<ACVisit> visits;
	/**
	 * Unlike visits, a null offer list is not rejected and is passed to the fragment as is.
	 */
	private List<ACScheduleOfferVisit> offers;

	/**
	 * Located in findFragments; must be set before a permission result arrives, since the grant
	 * path reloads it.
	 */
	private ACScheduleMapFragment mapFragment;

	/**
	 * True only when the location permission check passes; otherwise the request is started and
	 * false is returned, and the outcome arrives later in onRequestPermissionsResult.
	 */
	@Override
	public boolean hasOffers()
	{
		try
		{
			LocationSettingsChecks.ensureLocationPermission(this);
			return true;
		}
		catch (ACAndroidPermissionException e)
		{
			// Only the first permission the exception reports is requested; code 201 must match
			// the check in onRequestPermissionsResult.
			requestPermission(e.getPermissions()[0], 201);
		}
		return false;
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_schedule_map;
	}

	@Override
	protected void onRestoreState(Bundle savedInstanceState) throws Exception
	{
		super.onRestoreState(savedInstanceState);

		visits = SerializableBundleSerializer.getList(savedInstanceState, ACVisit.class);
		offers = SerializableBundleSerializer.getList(savedInstanceState, ACScheduleOfferVisit.class);

		// The Play Services check runs before the visit check, so a device without usable services
		// reports that error even when visits are missing.
		if (!PlayServicesUtil.isServicesUsable(this))
			throw new ACActivityMissingDataException(getString(R.string.error_google_services_required));

		if (this.visits == null)
			throw new ACActivityMissingDataException(getString(R.string.error_visits_not_found));

		// A null bundle keeps the current title, and a bundle without the key falls back to it as
		// well.
		if (savedInstanceState != null)
			setTitle(savedInstanceState.getString(TITLE_STATE_KEY, getTitle().toString()));
	}

	@Override
	public List<ACVisit> getVisits()
	{
		return visits;
	}

	@Override
	public List<ACScheduleOfferVisit> getOfferVisits()
	{
		return offers;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// An empty grantResults array, as from a cancelled request, skips the reload; the
		// superclass call runs in every case.
		if (requestCode == 201 && grantResults.length > 0
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			mapFragment.reloadMap();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void findFragments(int phase) throws Exception
	{
		super.findFragments(phase);
		mapFragment = (ACScheduleMapFragment) getSupportFragmentManager().findFragmentById(R.id.schedule_map_fragment);
	}
}
