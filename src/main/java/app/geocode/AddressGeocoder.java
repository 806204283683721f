/*
 * Runs Android Geocoder lookups off the main thread with RxJava and reports the first match
 * through callbacks. geocode turns an address string into a Location holding only latitude and
 * longitude, and reverseGeocode turns a Location into an Address. Each call builds a Single whose
 * callable runs on the io scheduler and whose result is delivered on the Android main thread, so
 * callbacks may touch the UI. Both ask for at most maxResults (1) entries, and both turn bad input
 * or an empty result into an exception that reaches the error callback wrapped in
 * ACGeocoderException.
 */
package app.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.draderen.careworkerapp.services.location.geocode.ACGeocoderException;

import device.DebugLogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class AddressGeocoder {
//------------------------------------------------------------------------------------------------//

    private int maxResults = 1;
    /**
     * Not written by the lookups; each keeps its result list in a local variable.
     */
    private List<Address> addresses;

//------------------------------------------------------------------------------------------------//

    public void geocode(Context context, String address, GeocodeCallback callback) {
        DebugLogger.logTrace(this, "geocode: address = " + address);

        Single.fromCallable(new Callable<Location>() {

            @Override
            public Location call() throws Exception {
                // Checking inside the callable sends empty or null input down the error path
                // instead of throwing to the caller.
                if (address == null || address.isEmpty())
                    throw new IllegalStateException("Address can't be null or empty");

                Geocoder geocoder = new Geocoder(context);

                // This synchronous lookup runs on the io scheduler set below, never on the calling
                // thread.
                List<Address> addresses = geocoder.getFromLocationName(address, maxResults);

                // A null or empty list becomes an IllegalStateException, the type onError treats
                // as an expected miss and does not log.
                if (addresses == null || addresses.isEmpty()) {
                    throw new IllegalStateException("GeoCode: No results found");
                }

                Address location = addresses.get(0);

                // The Location gets an empty provider name; only latitude and longitude are copied
                // from the Address, and other fields keep their defaults.
                Location loc = new Location("");

                loc.setLatitude(location.getLatitude());
                loc.setLongitude(location.getLongitude());

                return loc;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Location>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Location location) {
                        callback.onGeocodeSuccess(AddressGeocoder.this, location);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ACGeocoderException error = new ACGeocoderException("Reverse Geocode", e);
                        error.setLocation(null);
                        // IllegalStateException comes from the two checks in the callable (empty
                        // input, no results), so those cases skip the log, while other failures,
                        // such as an IOException from the Geocoder, are logged.
                        if (!(e instanceof IllegalStateException)) {
                            DebugLogger.logError(this, "reverseGeocode: location = " + null, error);
                        }
                        // The location argument is null on this path; the address string that was
                        // looked up is not passed back.
                        callback.onGeocodeError(AddressGeocoder.this, null, error);
                    }

                });

    }

//------------------------------------------------------------------------------------------------//

    public void reverseGeocode(Context context, Location location, ReverseGeocodeCallback callback) {
        DebugLogger.logTrace(this, "reverseGeocode: location = " + location);

        Single.fromCallable(new Callable<Address>() {

            @Override
            public Address call() throws Exception {
                // A missing Location is signalled with NullPointerException, which, unlike in
                // geocode, is always logged in onError.
                if (location == null)
                    throw new NullPointerException("ReverseGeoCode: Location is null");

                Geocoder geocoder = new Geocoder(context);

                // Coordinates are read from the given Location, and at most maxResults addresses
                // come back.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), maxResults);

                if (addresses == null || addresses.isEmpty()) {
                    throw new NullPointerException("ReverseGeoCode: No results found");
                }

                // Only the first Address is delivered; with maxResults of 1 it is the only one.
                return addresses.get(0);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<Address>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Address address) {
                callback.onReverseGeocodeSuccess(AddressGeocoder.this, address);
            }

            @Override
            public void onError(Throwable e) {
                ACGeocoderException error = new ACGeocoderException("Reverse Geocode", e);
                // The queried Location is attached to the exception and also passed to the
                // callback, so the caller can tell which lookup failed.
                error.setLocation(location);
                // Every reverse-geocode failure is logged, including the no-result case.
                DebugLogger.logError(this, "reverseGeocode: location = " + location, error);
                callback.onReverseGeocodeError(AddressGeocoder.this, location, error);
            }

        });

    }

//------------------------------------------------------------------------------------------------//

}
