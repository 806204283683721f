/*
 * Combines LocationTrackingStore and LocationTrackingApi into one service type.
 */
package app.location2;

import app.location3.LocationTrackingStore;

public interface LocationTrackingService extends LocationTrackingStore, LocationTrackingApi {
}
