/*
 * Callback contract for location updates with timing and sample counts, individual location
 * samples with their accuracy, and provider status codes.
 */
package device;

import android.location.Location;

public interface LocationListener {
    public void onLocationUpdate(Long timestamp, Long timeDelta, Integer samples, String provider);
    public void onLocationSample(Location location, Float accuracy, Integer samples, Long timeDelta);
    public void onProviderStatus(Integer statusCode);
}
