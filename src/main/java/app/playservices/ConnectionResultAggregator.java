/*
 * Waits for one ConnectionResult per distinct ApiKey, then completes the TaskCompletionSource
 * once. If any result failed, the task fails with an AvailabilityException built over the results
 * map. Otherwise it succeeds with the map of messages.
 */
package app.playservices;

import androidx.collection.ArrayMap;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.AvailabilityException;

import java.util.Set;

public final class ConnectionResultAggregator {
   private ArrayMap results;
   private ArrayMap messages;
   private TaskCompletionSource taskSource;
   private int pendingCount;
   private boolean hasError;

   /**
    * One pending slot per distinct key; the task completes through the given source.
    */
   public ConnectionResultAggregator(Iterable<ApiKey> apiKeys, TaskCompletionSource taskSource) {
      this.results = new ArrayMap();
      this.messages = new ArrayMap();
      this.taskSource = taskSource;
      for (ApiKey apiKey : apiKeys) {
         this.results.put(apiKey, null);
      }
      // The count comes from the map's key set, so a key passed twice is counted once.
      this.pendingCount = this.results.keySet().size();
   }

   public final Set getApiKeys() {
      return this.results.keySet();
   }

   public final void recordResult(ApiKey apiKey, ConnectionResult result, String message) {
      this.results.put(apiKey, result);
      this.messages.put(apiKey, message);
      // Every call decrements, whatever the key. A key reported twice counts twice, so each key
      // must be reported exactly once.
      --this.pendingCount;
      if(!result.isSuccess()) {
         this.hasError = true;
      }

      // Completion happens only when the count is exactly zero, so later calls drive it negative
      // and do not complete the task again.
      if(this.pendingCount == 0) {
         if(this.hasError) {
            AvailabilityException availabilityException = new AvailabilityException(this.results);
            this.taskSource.setException(availabilityException);
         } else {
            this.taskSource.setResult(this.messages);
         }
      }
   }
}
