/*
 * Receives geocode outcomes on the main thread: either a Location holding only coordinates, or an
 * ACGeocoderException, with AddressGeocoder always passing null as the location string.
 */
package app.geocode;

import android.location.Location;

import com.draderen.careworkerapp.services.location.geocode.ACGeocoderException;

public interface GeocodeCallback {
//------------------------------------------------------------------------------------------------//

    void onGeocodeSuccess(AddressGeocoder geocoder, Location location);

    void onGeocodeError(AddressGeocoder geocoder, String location, ACGeocoderException exception);

//------------------------------------------------------------------------------------------------//
}
