/*
 * Receives reverseGeocode outcomes on the main thread: either the first matching Address, or the
 * Location that was queried (possibly null) together with the ACGeocoderException describing the
 * failure.
 */
package app.geocode;

import android.location.Address;
import android.location.Location;

import com.draderen.careworkerapp.services.location.geocode.ACGeocoderException;

public interface ReverseGeocodeCallback {
//------------------------------------------------------------------------------------------------//

    void onReverseGeocodeSuccess(AddressGeocoder geocoder, Address address);

    void onReverseGeocodeError(AddressGeocoder geocoder, Location location, ACGeocoderException exception);

    //------------------------------------------------------------------------------------------------//
}
