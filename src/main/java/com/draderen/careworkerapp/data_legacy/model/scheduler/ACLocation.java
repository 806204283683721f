/*
 * Holds a latitude, longitude and postal code. getLocation turns the coordinate pair into an
 * Android Location when both values are usable.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import android.location.Location;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class ACLocation extends BaseModel {
	private static final long serialVersionUID = -8041077750921292192L;

	public static final String FIELD_LAT = "lat";
	public static final String FIELD_LON = "lon";
	public static final String FIELD_ZIP = "zip";

	@SerializedName(FIELD_LAT)
	private Double _lat;

	@SerializedName(FIELD_LON)
	private Double _lon;

	@SerializedName(FIELD_ZIP)
	private String _zip;

	ACLocation() { }

	public ACLocation(Double lat, Double lon, String zip) {
		_lat = lat;
		_lon = lon;
		_zip = zip;
	}

    public Double getLatitude() {
        return  _lat;
    }

    public Location getLocation() {
        // A coordinate that is null or exactly 0.0 counts as missing, so (51.5, 0.0) yields null.
        if (_lat == null || _lon == null || _lat.equals(0.0) || _lon.equals(0.0))
            return null;

        // The Location gets an empty provider name, and only latitude and longitude are set on it.
        Location location = new Location("");
        location.setLatitude(_lat);
        location.setLongitude(_lon);
        return location;
    }

    public Double getLongitude() {
        return _lon;
    }

	public String getZip() {
		return _zip;
	}
}
