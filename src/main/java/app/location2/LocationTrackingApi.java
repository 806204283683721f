/*
 * Callback-based location tracking calls: fetchConfig delivers the tracking configuration through
 * a result callback, and uploadLocations sends a list of location records and reports through a
 * completion callback.
 */
package app.location2;

import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig;
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking;

import java.util.List;

import callback.CompletionCallback;
import callback.ResultCallback;

public interface LocationTrackingApi {
    void fetchConfig(ResultCallback<LocationConfig> resultCallback);

    void uploadLocations(List<LocationTracking> list, CompletionCallback completionCallback);
}
