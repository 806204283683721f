package com.draderen.careworkerapp.services.location.geocode;

import android.location.Location;

/**
 * A failed address lookup (geocode or reverse geocode). The location that was being looked up is
 * kept when there was one.
 */
public class ACGeocoderException extends Exception {
    private static final long serialVersionUID = 1L;

    private transient Location location;

    public ACGeocoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
