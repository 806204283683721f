/*
 * Stores LocationTracking records and also listens for entity events. It saves a list with a
 * completion callback and reads back either the first record or all of them.
 */
package app.location3;

import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking;

import java.util.List;

import data.source.EntityListener;

import callback.CompletionCallback;

public interface LocationTrackingStore extends EntityListener<LocationTracking> {
   void saveAll(List<LocationTracking> locations, CompletionCallback callback);

   LocationTracking getFirst();

   List<LocationTracking> getAll();
}
