/*
 * Contract for starting location tracking, stopping it for one provider, and requesting updates
 * for a provider with a default location, distance filter, pending intent and sample limit.
 */
package device;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.location.Location;

public interface LocationTracker {
  public void startTracking();

  public void stopTrackingFor(String provider);

  @SuppressLint("MissingPermission")
  public void requestLocationUpdates(
      String provider,
      Location defaultLocation,
      float filterDistance,
      PendingIntent pendingIntent,
      int samplesLimit
  );
}
