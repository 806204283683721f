/*
 * Shows a schedule's visits and open offers as markers on a map, using a data source taken from
 * the parent fragment or activity at creation. Each refresh clears and rebuilds the visit markers,
 * then the offer markers and circles. Both add methods consume their list from the front one item
 * at a time and fit the camera once it is empty. Visits without coordinates are geocoded
 * asynchronously, with results cached by address, and a generation counter lets callbacks from an
 * earlier rebuild drop out. The marker-to-model maps let the info window adapter resolve a tapped
 * marker back to its visit or offer.
 */
package com.draderen.careworkerapp.fragments.schedule.map;

import android.location.Location;
import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.schedule.map.ACScheduleMarkerWindowAdapter;
import com.draderen.careworkerapp.controllers.schedule.map.IACScheduleMarkerWindowDelegate;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACAnonymousLocation;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.fragments.base.ACMapFragment;
import com.draderen.careworkerapp.fragments.schedule.IACScheduleMapDataSource;
import com.draderen.careworkerapp.services.location.exception.ACLocationUnknownException;
import com.draderen.careworkerapp.services.location.geocode.ACGeocoderException;
import com.google.android.gms.maps.model.LatLng;

import app.geocode.AddressGeocoder;
import app.geocode.GeocodeCallback;

import location.LocationSettingsChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

public class ACScheduleMapFragment extends ACMapFragment implements IACScheduleMarkerWindowDelegate
{
    /**
     * Links each visit marker on the map to its visit, for info-window lookups and camera fitting;
     * clearVisitMarkers replaces it with a new map.
     */
    private Map<Marker, ACVisit> visitsByMarker = new HashMap<>();
    private Map<Marker, ACScheduleOfferVisit> offersByMarker = new HashMap<>();
    /**
     * Offer circles are tracked separately from offer markers so that their whole area can be
     * included when the camera is fitted.
     */
    private Map<Circle, ACScheduleOfferVisit> offersByCircle = new HashMap<>();
    /**
     * Limits the missing offer location error to one showing; onResume resets it.
     */
    private boolean offerErrorShown = false;
    /**
     * Incremented on every clearVisitMarkers; geocode callbacks capture it and do nothing if it
     * has changed since, so a slow result cannot add a marker to a later rebuild.
     */
    private int visitGeneration = 0;
    private IACScheduleMapDataSource dataSource;
    /**
     * Geocoded locations keyed by visit address, kept for the fragment's life so that later
     * reloads skip repeat geocoding.
     */
    private Map<String, Location> locationCache;

    /**
     * The parent fragment is checked before the activity; if neither implements the interface the
     * ClassCastException makes onCreateFragment fail.
     */
    private IACScheduleMapDataSource findDataSource()
    {
        if(getParentFragment() instanceof IACScheduleMapDataSource)
        {
            return (IACScheduleMapDataSource) getParentFragment();
        }
        else if(getActivity() instanceof IACScheduleMapDataSource)
        {
            return (IACScheduleMapDataSource) getActivity();
        }
        throw new ClassCastException("Parent must implement IACScheduleMapDataSource");
    }

    private void fitCameraToMarkers()
    {
        Location currentLocation = locationClient.getLocation();
        // The device position only counts when the map shows my location, which refreshMap turns
        // on only when there are offers and location settings are on.
        if(!mapController.isMyLocationEnabled())
        {
            currentLocation = null;
        }

        List<LatLng> points = collectMarkerPositions();
        if(currentLocation != null)
        {
            points.add(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
        showLocations(points);
    }

    private void refreshMap(IACScheduleMapDataSource dataSource)
    {
        boolean myLocationEnabled = dataSource.hasOffers() && LocationSettingsChecks.isLocationEnabled(requireContext());
        mapController.setMyLocationEnabled(myLocationEnabled);

        // Visits are cleared first so the generation bump happens before any new geocoding starts;
        // the offer list is processed synchronously and ends with a camera fit.
        clearVisitMarkers();
        addVisitMarkers(dataSource.getVisits());
        clearOfferMarkers();
        addOfferMarkers(dataSource.getOfferVisits());
    }

    private List<LatLng> collectMarkerPositions()
    {
        List<LatLng> points = new ArrayList<>();
        for(Marker marker : visitsByMarker.keySet())
        {
            points.add(marker.getPosition());
        }
        for(Marker marker : offersByMarker.keySet())
        {
            points.add(marker.getPosition());
        }
        for (Circle circle : offersByCircle.keySet())
        {
            // A circle of radius r fits inside the square whose corners lie r√2 from the centre at
            // bearings 225 and 45 degrees; for the default 200 m radius that is about 283 m each
            // way.
            LatLng centre = circle.getCenter();
            double radius = circle.getRadius();
            // Include the circle's south-west and north-east corners so the whole area is visible
            points.add(SphericalUtil.computeOffset(centre, Math.sqrt(2) * radius, 45 + 180));
            points.add(SphericalUtil.computeOffset(centre, radius * Math.sqrt(2), 45));
        }
        return points;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) throws Exception
    {
        super.onCreateFragment(savedInstanceState);
        locationCache = new HashMap<>();
        // Resolved once here; reloadMap and configureMap rely on it being set before they run.
        dataSource = findDataSource();
    }

    @Override
    public ACVisit getVisitForMarker(Marker marker)
    {
        return visitsByMarker.get(marker);
    }

    @Override
    public ACScheduleOfferVisit getOfferForMarker(Marker marker)
    {
        return offersByMarker.get(marker);
    }

    @Override
    public void reloadMap()
    {
        // Without a map yet, only the map setup is started; configureMap does the refresh when it
        // receives the map.
        if(mapController == null)
        {
            initMapFragment();
        }
        else
        {
            refreshMap(dataSource);
        }
    }

    @Override
    public void configureMap(GoogleMap mapController)
    {
        super.configureMap(mapController);
        // This fragment is passed as the delegate so the adapter can map a tapped marker to its
        // visit or offer through getVisitForMarker and getOfferForMarker.
        mapController.setInfoWindowAdapter(new ACScheduleMarkerWindowAdapter(getActivity(), this, getUserContext().getPermissions()));
        refreshMap(dataSource);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        offerErrorShown = false;
    }

    /**
     * A null radius keeps the marker's default circle radius of 200.
     */
    public void addOfferMarker(ACScheduleOfferVisit offer, Location location, Integer radius)
    {
        if(getActivity() == null)
        {
            return;
        }
        ACScheduleMapOfferMarker offerMarker = new ACScheduleMapOfferMarker(offer, location);

        Marker marker = mapController.addMarker(offerMarker.getMarkerOptions(getActivity()));
        offersByMarker.put(marker, offer);

        Circle circle = mapController.addCircle(offerMarker.getCircleOptions(getActivity(), radius));
        offersByCircle.put(circle, offer);
    }

    /**
     * Removes each processed offer from the given list, so the caller's list ends up empty;
     * recursion depth equals the list length. A null or empty list, or a detached fragment, just
     * fits the camera.
     */
    public void addOfferMarkers(final List<ACScheduleOfferVisit> offers)
    {
        if(getActivity() == null || offers == null || offers.isEmpty())
        {
            fitCameraToMarkers();
            return;
        }
        final ACScheduleOfferVisit offer = offers.remove(0);

        ACAnonymousLocation loc = offer.getAnonymousLocation();
        if (loc != null)
        {
            // The empty provider name is only a placeholder; the object just carries coordinates.
            Location location = new Location("");
            location.setLatitude(loc.getLatitude());
            location.setLongitude(loc.getLongitude());
            addOfferMarker(offer, location, loc.getRadius());
        } else
        {
            // Offers without an anonymous location get no marker, and the error is shown at most
            // once until the next resume.
            ACLocationUnknownException locException = new ACLocationUnknownException(getString(R.string.error_offer_location));
            if(!offerErrorShown)
            {
                showError(locException);
                offerErrorShown = true;
            }
        }
        addOfferMarkers(offers);
    }


    public void addVisitMarker(ACVisit visit, Location location)
    {
        if(getActivity() == null)
        {
            return;
        }
        ACScheduleMapVisitMarker visitMarker = new ACScheduleMapVisitMarker(visit, location);

        Marker marker = mapController.addMarker(visitMarker.getMarkerOptions(getActivity()));
        visitsByMarker.put(marker, visit);
    }

    /**
     * Add markers one by one, with geocoded addresses if required - map camera is zoomed when the last has been added
     * @param visits List of visits that have yet to be added
     */
    public void addVisitMarkers(final List<ACVisit> visits)
    {
        // The list must not be null. Like the offer path, it removes each visit as it goes and
        // fits the camera when none remain.
        if(getActivity() == null || visits.isEmpty())
        {
            fitCameraToMarkers();
            return;
        }
        final ACVisit visit = visits.remove(0);

        Location location;
        // The visit's own coordinates come first, then the cache keyed by its address.
        if(visit.getLocation() != null)
        {
            location = visit.getLocation();
        }
        else
        {
            location = locationCache.get(visit.getAddress());
        }

        if(location != null)
        {
            addVisitMarker(visit, location);
            // Known locations recurse immediately; only geocoding makes the chain asynchronous.
            addVisitMarkers(visits);
        }
        else
        {
            AddressGeocoder geocoder = new AddressGeocoder();
            // The generation at request time is captured so the callback can detect that the
            // markers were cleared meanwhile.
            final int generation = visitGeneration;
            geocoder.geocode(getActivity(), visit.getAddress(), new GeocodeCallback()
            {
                @Override
                public void onGeocodeSuccess(AddressGeocoder geocoder, Location location_)
                {
                    if(generation != visitGeneration)
                    {
                        return;
                    }
                    // A null result skips this visit but the chain still continues with the rest.
                    if(location_ != null)
                    {
                        locationCache.put(visit.getAddress(), location_);
                        addVisitMarker(visit, location_);
                        // The camera is refitted after each geocoded marker because markers arrive
                        // over time.
                        fitCameraToMarkers();
                    }
                    addVisitMarkers(visits);
                }

                @Override
                public void onGeocodeError(AddressGeocoder geocoder, String addr, ACGeocoderException e)
                {
                    // Unlike the success path, the error path also stops if the fragment has lost
                    // its activity, before showing anything.
                    if (getActivity() == null || generation != visitGeneration)
                    {
                        return;
                    }
                    e = new ACGeocoderException("", e);
                    showError(e);
                    // After reporting, the remaining visits are still processed.
                    addVisitMarkers(visits);
                }
            });
        }
    }

    public void clearOfferMarkers()
    {
        for(Circle circle: offersByCircle.keySet())
        {
            circle.remove();
        }
        for(Marker marker: offersByMarker.keySet())
        {
            marker.remove();
        }
        // Fresh maps are assigned after the markers and circles are removed from the map.
        offersByCircle = new HashMap<>();
        offersByMarker = new HashMap<>();
    }

    public void clearVisitMarkers()
    {
        for(Marker marker: visitsByMarker.keySet())
        {
            marker.remove();
        }
        visitsByMarker = new HashMap<>();
        // Invalidates any geocode callbacks still pending from the previous set of visits.
        visitGeneration++;
    }
}
